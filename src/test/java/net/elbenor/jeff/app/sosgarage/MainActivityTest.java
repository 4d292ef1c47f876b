/*
 * Drives MainActivity through AppTestBase. startMain launches it and waits for the first search's
 * toast. Each test then searches by menu, long press, radius bar or location button. It checks the
 * count toast, the marked station names, the drawn contours or circle and the search kept in the
 * app's preferences. Other tests cover the changelog after an update, the offline dialog, a failed
 * search, the delayed progress dialog and the buttons that open other screens. The toast count is
 * captured before each action, so waitForToast waits for the new toast instead of reading an old
 * one.
 */
package net.elbenor.jeff.app.sosgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.mohammedalaa.seekbar.RangeSeekBarView;

import java.time.Duration;
import java.util.Arrays;

import net.elbenor.jeff.app.sosgarage.data.RepairStationData;
import net.elbenor.jeff.app.sosgarage.data.WarehouseData;
import net.elbenor.jeff.app.sosgarage.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    /**
     * A point in the default city, so a long press there finds as many stations as the first
     * search.
     */
    private static final LatLng AUBENAS = new LatLng(44.6197, 4.3903);

    /**
     * This is the preferences file where the app keeps the last search type and text and the
     * answers to the location question.
     */
    private SharedPreferences prefs() {
        return main.getSharedPreferences(main.getString(R.string.SharePreferenceFileNameId), Context.MODE_PRIVATE);
    }

    private static String alertMessage() {
        // The app's alert is an androidx dialog, not an android.app.AlertDialog, so it is fetched
        // as the latest dialog of any kind.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void longPress(LatLng position) {
        // The map's projection turns the position into screen pixels, so the long press lands on
        // that LatLng.
        Point point = map().toScreenLocation(position);
        mapView().performLongPress(point.x, point.y);
    }

    @Test
    public void firstStartSearchesTheDefaultCityOnTheMap() {
        startMain();
        // The first start searches by city. The toast counts the stations found, and the search
        // type stored below is 1.
        assertEquals("4 garages trouvé", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Auto Service du Pont", "Carrosserie Ardéchoise", "Garage Saint-Pierre", "Garage du Centre"), markedStations());
        // A city search draws the city's contour as polylines.
        assertFalse(map().getPolylines().isEmpty());
        // The radius bar only shows for searches around a point, so it stays hidden after a city
        // search.
        assertEquals(View.GONE, main.findViewById(R.id.range_seekbar_raduis_search).getVisibility());
        assertEquals(1, prefs().getInt(main.getString(R.string.RefTypeSearchPrefId), 0));
        assertEquals("Aubenas", prefs().getString(main.getString(R.string.RefSearchStringPrefId), ""));
        // Both flags are true: the location question was asked and granted, since the launch
        // grants the permission.
        assertTrue(prefs().getBoolean(main.getString(R.string.RefIsAskLocalisationAuthorizationPrefId), false));
        assertTrue(prefs().getBoolean(main.getString(R.string.RefLocalisationAuthorizationIsOkPrefId), false));
        assertTrue(map().isMyLocationEnabled());
        // The city and zip code lists fill in after the first search. A zip entry reads "code -
        // city", for example "82400 - Valence".
        idleUntil(() -> WarehouseData.getIntance().m_ListStrCityName.contains("Valence"));
        assertTrue(WarehouseData.getIntance().m_ListStrZipCode.contains("82400 - Valence"));
        // A fresh install shows no changelog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A rotation builds a new activity, whose own map shows the stations already found.
        int shown = ShadowToast.shownToastCount();
        // recreate builds a new activity, as a rotation does. Its own map must show the same four
        // markers, and its own toast is expected.
        controller.recreate();
        main = controller.get();
        assertEquals("4 garages trouvé", waitForToast(shown));
        assertEquals(4, map().getMarkers().size());
    }

    @Test
    public void changelogIsShownAfterAnUpdate() {
        // Setting the changelog library's last seen version code to 1 makes the installed version
        // look like an update.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("ckChangeLog_last_version_code", 1).commit();
        startMain();
        AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(changelog);
        assertTrue(changelog.isShowing());
    }

    @Test
    public void offlineShowsTheNoInternetDialogUntilOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // No active network means the device is offline before the activity exists.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The activity is built directly, because startMain waits for a search toast that never
        // comes while offline.
        controller = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The question was already answered.
        prefs().edit().putBoolean(main.getString(R.string.RefIsAskLocalisationAuthorizationPrefId), true).commit();
        // Pausing and resuming runs the resume checks again, now with the question marked as
        // answered.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offline.isShowing());
        assertEquals("Pas d'internet", shadowOf(offline).getTitle().toString());
        assertTrue(map().getMarkers().isEmpty());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // The app's registered network callbacks are called by hand, because changing the network
        // info alone notifies nobody.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(null);
        }
        // Zero is correct here, since no toast was shown while offline.
        waitForToast(0);
        assertFalse(offline.isShowing());
        assertEquals(4, map().getMarkers().size());
    }

    @Test
    public void searchByCityAsksWhichZipCodeWhenTheNameHasSeveral() {
        startMain();
        enterSearch(R.string.SearchByCity, "Valence");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog choice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView list = choice.getListView();
        // Valence has two zip codes and their order in the list is not fixed, so the index of the
        // 82400 entry is looked up.
        int index = list.getAdapter().getItem(0).toString().startsWith("82400") ? 0 : 1;
        int shown = ShadowToast.shownToastCount();
        // The zip code is picked first and then confirmed with the positive button. Only the
        // confirmation starts the search.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        choice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1 garage trouvé", waitForToast(shown));
        assertEquals(Arrays.asList("Garage de la Lomagne"), markedStations());
        assertFalse(map().getPolylines().isEmpty());
    }

    @Test
    public void searchByZipCodeShowsItsStationsAndContour() {
        startMain();
        // A zip search stores only the code, "26000", not the full list entry.
        assertEquals("2 garages trouvé", search(R.string.SearchByZipCode, "26000 - Valence"));
        assertEquals(Arrays.asList("Garage des Alpes", "Valence Auto Réparation"), markedStations());
        assertFalse(map().getPolylines().isEmpty());
        assertEquals("26000", prefs().getString(main.getString(R.string.RefSearchStringPrefId), ""));
        // 07200 covers two communes: both contours are drawn.
        assertEquals("4 garages trouvé", search(R.string.SearchByZipCode, "07200 - Aubenas"));
        assertEquals(2, map().getPolylines().size());

        // A bare "26000" lacks the " - city" part, so an alert naming the input appears instead of
        // a result.
        enterSearch(R.string.SearchByZipCode, "26000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.ZipcodeInvalide, "26000"), alertMessage());
    }

    @Test
    public void searchByStationName() {
        startMain();
        // The lower-case text matches capitalised names, and a station-name search draws no
        // contour.
        assertEquals("2 garages trouvé", search(R.string.SearchByStationName, "carrosserie"));
        assertEquals(Arrays.asList("Carrosserie Ardéchoise", "Carrosserie des Vals"), markedStations());
        assertTrue(map().getPolylines().isEmpty());
    }

    @Test
    public void longPressSearchesAroundThePositionAndTheRadiusBarWidensIt() {
        startMain();
        int shown = ShadowToast.shownToastCount();
        longPress(AUBENAS);
        assertEquals("4 garages trouvé", waitForToast(shown));
        assertEquals(1, map().getCircles().size());
        // The default radius is 2000 m. Station distances are in km, so each one lies in (0, 2].
        assertEquals(2000, map().getCircles().get(0).getRadius(), 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.range_seekbar_raduis_search).getVisibility());
        for (RepairStationData data : WarehouseData.getIntance().m_arrListRepairStationData) {
            assertTrue(data.m_fDistance > 0 && data.m_fDistance <= 2);
        }

        RangeSeekBarView radius = main.findViewById(R.id.range_seekbar_raduis_search);
        shown = ShadowToast.shownToastCount();
        // Setting the value updates the label at once, but only releasing the thumb searches. That
        // release is called by hand, and at 10 km the circle becomes 10000 m and five stations are
        // found.
        radius.setCurrentValue(10);
        assertEquals(String.format(main.getString(R.string.SearchRaduisIndicator), 10),
                ((TextView) main.findViewById(R.id.txtRadiusSearch)).getText().toString());
        shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
        assertEquals("5 garages trouvé", waitForToast(shown));
        assertTrue(markedStations().contains("Carrosserie des Vals"));
        assertEquals(10000, map().getCircles().get(0).getRadius(), 0);

        // Releasing on the same value starts no new search.
        shown = ShadowToast.shownToastCount();
        // A release on an unchanged value shows no new toast, so no search ran.
        shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void myLocationButtonSearchesAroundTheLastLocationOrAsksForGps() {
        startMain();
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // With a Privas fix as the last known GPS location and the provider on, the button
        // searches around that point.
        Location privas = new Location(LocationManager.GPS_PROVIDER);
        privas.setLatitude(44.7353);
        privas.setLongitude(4.5992);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, privas);
        int shown = ShadowToast.shownToastCount();
        mapView().getMyLocationButton().performClick();
        assertEquals("2 garages trouvé", waitForToast(shown));
        assertEquals(Arrays.asList("Garage de l'Ouvèze", "Privas Pneus Services"), markedStations());

        // With GPS off, the button shows the GpsUtils dialog with its Cancel button instead of
        // searching.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        mapView().getMyLocationButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Activez la localisation pour chercher les garages autour de vous.", alertMessage());
        assertEquals("Annuler", ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void markerTapShowsItsStationAndItsInfoWindowOpensTheSameStation() {
        startMain();
        int shown = ShadowToast.shownToastCount();
        // The radius is widened to 10 km first, so both stations tapped below have markers.
        longPress(AUBENAS);
        waitForToast(shown);
        RangeSeekBarView radius = main.findViewById(R.id.range_seekbar_raduis_search);
        radius.setCurrentValue(10);
        shown = ShadowToast.shownToastCount();
        shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
        waitForToast(shown);

        // For each station, the marker's info window and the details intent must both lead back to
        // the same station.
        for (String name : Arrays.asList("Carrosserie des Vals", "Garage Saint-Pierre")) {
            assertEquals(name, tapMarkerThenItsWindow(name));
        }
    }

    @Test
    public void failedSearchShowsTheServerMessageAndKeepsTheLastGoodSearch() {
        startMain();
        // An empty text still goes out as a search. The error text returned comes back in an
        // alert, and the stored search keeps the first one, city type 1 and Aubenas.
        enterSearch(R.string.SearchByStationName, "");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(alertMessage().contains("Le texte de recherche est vide"));
        assertEquals(1, prefs().getInt(main.getString(R.string.RefTypeSearchPrefId), 0));
        assertEquals("Aubenas", prefs().getString(main.getString(R.string.RefSearchStringPrefId), ""));
    }

    @Test
    public void pleaseWaitDialogShowsOnlyForRequestsOverHalfASecond() {
        startMain();
        // The progress dialog shows only after a delay of more than 400 ms. Dismissing it at 400
        // ms cancels the pending show, and the extra 200 ms proves it was cancelled, not just
        // late.
        main.ShowProgressDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        main.DismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(main.m_dialogProgressGetData.isShowing());

        main.ShowProgressDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(main.m_dialogProgressGetData.isShowing());
        main.DismissProgressDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.m_dialogProgressGetData.isShowing());
    }

    @Test
    public void listAndSettingsButtonsOpenTheirScreens() {
        startMain();
        main.findViewById(R.id.btn_display_list).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(RepairStationListActivity.class.getName(), list.getComponent().getClassName());
        // The default true proves the extra is actually set. After a city search the list carries
        // no distances.
        assertFalse(list.getBooleanExtra(main.getString(R.string.IsDataWithDistanceId), true));
        main.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
