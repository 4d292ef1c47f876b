package net.elbenor.jeff.app.sosgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StandInMapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.elbenor.jeff.app.sosgarage.data.MarkerMapItem;
import net.elbenor.jeff.app.sosgarage.data.RepairStationData;
import net.elbenor.jeff.app.sosgarage.data.WarehouseData;
import net.elbenor.jeff.app.sosgarage.settings.SettingsData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import standin.Start;

/** Starts the app from its launcher against the stand-in servers, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static StandInServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    @Before
    public void resetAppState() throws Exception {
        if (server == null) {
            server = StandInServer.start();
        }
        System.setProperty("sosgarage.xmlrpc.url", server.xmlRpcUrl());
        System.setProperty("sosgarage.geoapi.url", server.geoApiBase());
        // The app keeps these in process-wide singletons; each test is a new process start.
        WarehouseData.getIntance().m_arrListRepairStationData.clear();
        WarehouseData.getIntance().m_CityDataList.m_arrCityData.clear();
        java.lang.reflect.Field settings = SettingsData.class.getDeclaredField("m_instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    /** Launches MainActivity as the start does, granting the location permission, and waits for the first search. */
    protected MainActivity startMain() {
        controller = Start.launch();
        main = controller.get();
        waitForToast(0);
        return main;
    }

    protected static void idleUntil(BooleanSupplier condition) {
        Start.idleUntil(condition);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the toast after the given number of shown toasts, and returns its text. */
    protected static String waitForToast(int shownBefore) {
        idleUntil(() -> ShadowToast.shownToastCount() > shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }

    protected GoogleMap map() {
        return mapView().getMap();
    }

    protected StandInMapView mapView() {
        return (StandInMapView) main.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    /** Names of the stations behind the markers of the map. */
    protected List<String> markedStations() {
        List<String> names = new ArrayList<>();
        for (MarkerMapItem item : main.m_ClusterManager.getItems()) {
            names.add(WarehouseData.getIntance().m_arrListRepairStationData.get(item.getId()).m_strName);
        }
        names.sort(null);
        return names;
    }

    protected static List<String> stationNames() {
        List<String> names = new ArrayList<>();
        for (RepairStationData data : WarehouseData.getIntance().m_arrListRepairStationData) {
            names.add(data.m_strName);
        }
        return names;
    }

    /**
     * Taps the marker of the named station, checks that its info window shows that station, taps
     * the window and returns the name of the station that the details intent opens.
     */
    protected String tapMarkerThenItsWindow(String name) {
        Marker marker = null;
        for (Marker candidate : map().getMarkers()) {
            for (RepairStationData data : WarehouseData.getIntance().m_arrListRepairStationData) {
                if (data.m_strName.equals(name) && candidate.getPosition().equals(new LatLng(data.m_dLatitude, data.m_dLongitude))) {
                    marker = candidate;
                }
            }
        }
        Point point = map().toScreenLocation(marker.getPosition());
        mapView().performTap(point.x, point.y);
        View window = map().getInfoWindowView();
        assertEquals(name, ((TextView) window.findViewById(R.id.tvTittle)).getText().toString());
        assertTrue(((TextView) window.findViewById(R.id.tvAdress)).getText().toString().endsWith(main.getString(R.string.MoreDetails)));

        Rect bounds = map().getInfoWindowBounds();
        mapView().performTap(bounds.centerX(), bounds.centerY());
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsRepairStationActivity.class.getName(), details.getComponent().getClassName());
        return WarehouseData.getIntance().m_arrListRepairStationData.get(details.getIntExtra(main.getString(R.string.DataId), -1)).m_strName;
    }

    /** Clicks the view of this screen that shows this text, as a user would. */
    protected static void clickText(View view, String text) {
        View found = findText(view, text);
        if (found == null) {
            throw new AssertionError("nothing shows " + text);
        }
        found.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Position of the named station in the app's station list. */
    protected static int indexOf(String name) {
        int index = stationNames().indexOf(name);
        assertTrue(name, index >= 0);
        return index;
    }

    /** Opens a floating menu and picks the item with this title. */
    protected static void pickFabItem(View fab, String title) {
        ViewGroup dial = (ViewGroup) fab;
        dial.getChildAt(1).performClick();
        ViewGroup items = (ViewGroup) dial.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Runs a search from the map's floating menu and waits for its toast. */
    protected String search(int menuTitle, String text) {
        int shown = ShadowToast.shownToastCount();
        enterSearch(menuTitle, text);
        return waitForToast(shown);
    }

    protected void enterSearch(int menuTitle, String text) {
        pickFabItem(main.findViewById(R.id.fab_speed_dial), main.getString(menuTitle));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AutoCompleteTextView) dialog.findViewById(R.id.search_edit_zone)).setText(text);
        dialog.findViewById(R.id.btn_yes).performClick();
    }
}
