/*
 * Hosts the settings screen by inflating the shared SettingsData entry list through EasySettings,
 * with this activity as the listener for basic entries. onBasicSettingsClick matches the tapped
 * key against string resources. It then opens the app's store page, hands a map of share texts to
 * Tools.ShareData, shows the changelog, starts PrivacyPolicyActivity or builds the about dialog. A
 * key that matches none of these is ignored.
 */
package net.elbenor.jeff.app.sosgarage.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.valrevio.or_dvir.easysettings.pojos.EasySettings;

import de.cketti.library.changelog.ChangeLog;

import java.util.HashMap;

import net.elbenor.jeff.app.sosgarage.PrivacyPolicyActivity;
import net.elbenor.jeff.app.sosgarage.R;
import net.elbenor.jeff.app.sosgarage.tools.Tools;

/**
 * Settings screen. It shows the entries built by SettingsData; the list entries store their choice
 * themselves, and the basic entries are handled here by their key.
 */
public class SettingsActivity extends AppCompatActivity implements EasySettings.OnBasicSettingsClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or findViewById cannot find the container that
        // EasySettings fills.
        setContentView(R.layout.activity_settings);
        EasySettings.inflateSettingsLayout(this, findViewById(R.id.settingsContainer),
                SettingsData.getIntance(this).m_mySettingsList, this);
    }

    @Override
    public void onBasicSettingsClick(String p_strKey)
    {
        // Each branch resolves the key resource again on every tap. A null key would throw here,
        // because equals is called on the parameter.
        if (p_strKey.equals(getString(R.string.toGooglePlayKey)))
        {
            // The store address is built from the running package name, so it follows whatever
            // application id the build uses.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        else if (p_strKey.equals(getString(R.string.shareAppKey)))
        {
            // The map holds one text per share channel. The Facebook and SMS entries reuse the
            // general message.
            HashMap<String, String> mapStrShare = new HashMap<String, String>();
            mapStrShare.put("message", getString(R.string.MsgShareApp));
            mapStrShare.put("sujet", getString(R.string.MsgShareAppEmailSubject));
            mapStrShare.put("twitter", getString(R.string.MsgShareAppTwitter));
            mapStrShare.put("facebook", getString(R.string.MsgShareApp));
            mapStrShare.put("SMS", getString(R.string.MsgShareApp));
            mapStrShare.put("DlgTitle", getString(R.string.TitleDlgShareActivity));
            Tools.ShareData(this, mapStrShare);
        }
        else if (p_strKey.equals(getString(R.string.releaseNoteKey)))
        {
            // The cketti ChangeLog dialog built here lists every version, not only the entries new
            // since the last run.
            new ChangeLog(this).getFullLogDialog().show();
        }
        else if (p_strKey.equals(getString(R.string.privacyPolicyKey)))
        {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        }
        else if (p_strKey.equals(getString(R.string.aboutKey)))
        {
            ShowAbout();
        }
    }

    /**
     * Inflates the about layout without a parent, since the dialog owns it. It fills in the
     * version and the site link and shows the result in an AlertDialog.
     */
    private void ShowAbout()
    {
        View view = getLayoutInflater().inflate(R.layout.activity_about, null);
        String strVersion = "";
        try
        {
            // If the package lookup fails, strVersion stays empty and the label reads just
            // "Version ".
            strVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.info_version_soft)).setText("Version " + strVersion);
        ((TextView) view.findViewById(R.id.tvLinkAlloGarage)).setText(getString(R.string.urlAlloGarage));
        // The positive button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.aboutTitle))
                .setView(view)
                .setPositiveButton(getString(R.string.OK), null)
                .show();
    }
}
