/*
 * Robolectric tests of SettingsActivity. The first test checks the entries shown and that the two
 * sort choices are stored in the EasySettings shared preferences. The second checks what each
 * entry in the "Autres" section starts or shows. open builds a fresh activity each time and
 * returns the container whose children are the entries, in the order asserted at the start of the
 * first test.
 */
package net.elbenor.jeff.app.sosgarage.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrevio.or_dvir.easysettings.pojos.EasySettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.elbenor.jeff.app.sosgarage.AppTestBase;
import net.elbenor.jeff.app.sosgarage.PrivacyPolicyActivity;
import net.elbenor.jeff.app.sosgarage.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsActivityTest extends AppTestBase {

    private SettingsActivity settings;

    /**
     * setup() runs create, start and resume. settings is replaced on each call.
     */
    private ViewGroup open() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return settings.findViewById(R.id.settingsContainer);
    }

    /**
     * Section headers and plain entries use different title views from the easysettings library,
     * so whichever one the row has is read.
     */
    private static String title(View row) {
        TextView header = row.findViewById(com.valrevio.or_dvir.easysettings.R.id.textView_headerSettingsObject_title);
        TextView title = row.findViewById(com.valrevio.or_dvir.easysettings.R.id.textView_basicSettingsObject_title);
        return (header != null ? header : title).getText().toString();
    }

    /** Picks an option of a list entry in its dialog, as a user would. */
    private void choose(View row, String option) {
        row.performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(option)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsItsEntriesAndStoresTheChosenOrders() {
        ViewGroup container = open();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            titles.add(title(container.getChildAt(i)));
        }
        // Indexes 0 and 3 are headers, 1 and 2 are the sort lists, and 4 to 8 are actions. The
        // indexes used below depend on this order.
        assertEquals(Arrays.asList("Tri", "Ordre des garages", "Ordre des avis", "Autres", "Noter l'application",
                "Partager l'application", "Notes de version", "Politique de confidentialité", "À propos"), titles);
        choose(container.getChildAt(1), settings.getString(R.string.SortRepairStationByName));
        choose(container.getChildAt(2), settings.getString(R.string.SortAvisByMoreOld));
        // The empty default makes a missing key fail the comparison instead of matching by chance.
        assertEquals(settings.getString(R.string.SortRepairStationByName), EasySettings.retrieveSettingsSharedPrefs(settings)
                .getString(settings.getString(R.string.SortRepairStationByCriteriaKey), ""));
        assertEquals(settings.getString(R.string.SortAvisByMoreOld), EasySettings.retrieveSettingsSharedPrefs(settings)
                .getString(settings.getString(R.string.SortAvisByCriteriaKey), ""));
    }

    @Test
    public void eachOtherEntryDoesItsJob() {
        ViewGroup container = open();
        // Rating opens the store page for the app's package through ACTION_VIEW.
        container.getChildAt(4).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=net.elbenor.jeff.app.sosgarage", store.getData().toString());

        // Sharing is wrapped in a chooser whose title is set, while the inner intent carries the
        // message text.
        container.getChildAt(5).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(settings.getString(R.string.TitleDlgShareActivity), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(settings.getString(R.string.MsgShareApp),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        container.getChildAt(6).performClick();
        // The release notes use the framework AlertDialog, found through ShadowAlertDialog,
        // whereas the about box at index 8 is an androidx dialog found through ShadowDialog.
        AlertDialog releaseNotes = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(releaseNotes.isShowing());

        container.getChildAt(7).performClick();
        Intent privacy = shadowOf(settings).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The privacy screen is built from the intent that was started, and the HTML it gave its
        // WebView is read through the shadow.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        String html = shadowOf((WebView) policy.findViewById(R.id.wb)).getLastLoadData().data;
        assertTrue(html.startsWith("<html><body><h2>Politique de confidentialité</h2>"));

        container.getChildAt(8).performClick();
        androidx.appcompat.app.AlertDialog about = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.1", ((TextView) about.findViewById(R.id.info_version_soft)).getText().toString());
        assertEquals(settings.getString(R.string.urlAlloGarage), ((TextView) about.findViewById(R.id.tvLinkAlloGarage)).getText().toString());
    }
}
