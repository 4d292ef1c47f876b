/*
 * Loads the bundled privacy_policy raw resource, wraps it in html and body tags and shows it in a
 * WebView.
 */
package net.elbenor.jeff.app.sosgarage;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;

public class PrivacyPolicyActivity extends Activity
{	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_privacy_policy);
	    WebView wb = findViewById(R.id.wb);
        byte[] buffer;
        // The stream is closed on both paths.
        try (InputStream stream = getResources().openRawResource(R.raw.privacy_policy)) {
            // The buffer is sized from available() and filled by a single read call.
            buffer = new byte[stream.available()];
            stream.read(buffer);
        } catch (IOException e) {
            // An IO failure is rethrown unchecked, so the activity fails during creation.
            throw new RuntimeException(e);
        }
        // The bytes are decoded with the platform default charset.
        String strHTMLContent = new String(buffer);
        strHTMLContent = "<html><body>" + strHTMLContent + "</body></html>";
	    wb.loadData(strHTMLContent, "text/html", "UTF-8");
	}


}
