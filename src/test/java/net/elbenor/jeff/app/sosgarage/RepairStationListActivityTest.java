/*
 * Robolectric tests of the station list screen that the main activity opens. Each test first runs
 * a search on the main activity, either the default city search from startMain or a position
 * search from a long press on the map. It then opens the list from the intent that the list button
 * starts and reads the rows through the list's adapter. Sorting goes through the speed-dial menu:
 * menuTitles reads its entries and pickFabItem, inherited from AppTestBase, picks one. The tests
 * check the distance column, each sort order, the default order taken from the settings, the map
 * markers after the list closes, and the launch of the details screen.
 */
package net.elbenor.jeff.app.sosgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.valrevio.or_dvir.easysettings.pojos.EasySettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RepairStationListActivityTest extends AppTestBase {

    private ActivityController<RepairStationListActivity> listController;
    private RepairStationListActivity list;

    /**
     * Builds the list from the exact intent that the main activity started, so it gets the same
     * extras a real tap would pass, and setup() runs it through create, start and resume. Each
     * call replaces list and listController, so later helpers always read the most recent list.
     */
    private RepairStationListActivity openList() {
        main.findViewById(R.id.btn_display_list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        listController = Robolectric.buildActivity(RepairStationListActivity.class, intent).setup();
        list = listController.get();
        return list;
    }

    /** The first line of each row, and its distance text when shown. */
    private List<String> rows() {
        ListView view = list.findViewById(R.id.listViewGarage);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            String line = ((TextView) row.findViewById(R.id.garageListItemDescription)).getText().toString().split("\n")[0];
            TextView distance = row.findViewById(R.id.garageListItemDistance);
            rows.add(distance.getVisibility() == View.VISIBLE ? line + " " + distance.getText() : line);
        }
        return rows;
    }

    /**
     * Child 1 of the dial is clicked to open it, and child 0 then holds one TextView per entry in
     * menu order. Clicking child 1 a second time closes the dial again, so a later pickFabItem
     * starts from a closed menu.
     */
    private List<String> menuTitles() {
        ViewGroup dial = list.findViewById(R.id.fab_speed_dial);
        dial.getChildAt(1).performClick();
        ViewGroup items = (ViewGroup) dial.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i)).getText().toString());
        }
        dial.getChildAt(1).performClick();
        return titles;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String row : rows()) {
            // Strips a trailing distance, so "Garage du Centre 1,234 km" gives "Garage du Centre".
            // Rows without a distance are returned unchanged.
            names.add(row.replaceAll(" [0-9.,]+ km$", ""));
        }
        return names;
    }

    /** Starts the app, then runs a position search on Aubenas's centre (a long press on the map). */
    private void startMainAndSearchAroundAubenas() {
        startMain();
        // The toast count is taken before the long press, so waitForToast waits for a new toast,
        // the sign that the search has finished, rather than an older one.
        int shown = ShadowToast.shownToastCount();
        main.onMapLongClick(new LatLng(44.6197, 4.3903));
        waitForToast(shown);
    }

    @Test
    public void afterAPositionSearchRowsShowDistancesNearestFirstAndEachSortReorders() {
        startMainAndSearchAroundAubenas();
        openList();
        List<String> rows = rows();
        assertEquals(4, rows.size());
        for (String row : rows) {
            // Either '.' or ',' is accepted as the decimal separator, since the format follows the
            // locale, but exactly three decimals are required.
            assertTrue(row, row.matches(".* [0-9]+[.,][0-9]{3} km"));
        }
        assertEquals(Arrays.asList("Garage du Centre", "Carrosserie Ardéchoise", "Auto Service du Pont", "Garage Saint-Pierre"), names());

        // The menu leaves out the sort that is currently applied. Right after a position search
        // the list is sorted by distance, so distance is absent here, and it comes back as the
        // first entry once the list is sorted by name.
        assertEquals(Arrays.asList(list.getString(R.string.SortByAvis), list.getString(R.string.SortStart), list.getString(R.string.SortName)), menuTitles());
        pickFabItem(list.findViewById(R.id.fab_speed_dial), list.getString(R.string.SortName));
        assertEquals(Arrays.asList("Auto Service du Pont", "Carrosserie Ardéchoise", "Garage Saint-Pierre", "Garage du Centre"), names());
        assertEquals(Arrays.asList(list.getString(R.string.SortByDistance), list.getString(R.string.SortByAvis), list.getString(R.string.SortStart)), menuTitles());
        pickFabItem(list.findViewById(R.id.fab_speed_dial), list.getString(R.string.SortStart));
        // Only the first two positions of the start order are asserted.
        assertEquals(Arrays.asList("Garage du Centre", "Carrosserie Ardéchoise"), names().subList(0, 2));
        pickFabItem(list.findViewById(R.id.fab_speed_dial), list.getString(R.string.SortByAvis));
        assertEquals("Garage du Centre", names().get(0));
        pickFabItem(list.findViewById(R.id.fab_speed_dial), list.getString(R.string.SortByDistance));
        // Going back to the distance sort must give back exactly the first reading, distance texts
        // included.
        assertEquals(rows, rows());
    }

    @Test
    public void afterACitySearchRowsFollowTheSettingsOrderWithoutDistance() {
        startMain();
        openList();
        assertEquals(Arrays.asList("Garage du Centre", "Carrosserie Ardéchoise", "Auto Service du Pont", "Garage Saint-Pierre"), rows());
        // After a city search no distance is known, so the distance sort must not be offered.
        assertTrue(!menuTitles().contains(list.getString(R.string.SortByDistance)));

        // commit() writes synchronously, so the list opened on the next line reads the new order
        // when it is created.
        EasySettings.retrieveSettingsSharedPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString(list.getString(R.string.SortRepairStationByCriteriaKey), list.getString(R.string.SortRepairStationByName)).commit();
        openList();
        assertEquals(Arrays.asList("Auto Service du Pont", "Carrosserie Ardéchoise", "Garage Saint-Pierre", "Garage du Centre"), rows());
    }

    @Test
    public void afterTheListWasSortedAndClosedEachMarkerOpensItsOwnStation() {
        startMainAndSearchAroundAubenas();
        // The main activity is paused while the list runs and resumed only after the list is gone,
        // as on a device. Each marker must then still open the station of its own name, even
        // though the list was sorted by name.
        controller.pause();
        openList();
        pickFabItem(list.findViewById(R.id.fab_speed_dial), list.getString(R.string.SortName));
        list.getOnBackPressedDispatcher().onBackPressed();
        listController.pause().stop().destroy();
        controller.resume();
        for (String name : Arrays.asList("Garage du Centre", "Carrosserie Ardéchoise", "Auto Service du Pont", "Garage Saint-Pierre")) {
            assertEquals(name, tapMarkerThenItsWindow(name));
        }
    }

    @Test
    public void tappingARowOpensThatStation() {
        startMain();
        openList();
        ListView view = list.findViewById(R.id.listViewGarage);
        // Position 2 of the settings order is "Auto Service du Pont". Its id must come back in the
        // DataId extra, and -1 shows that the extra is missing.
        View row = view.getAdapter().getView(2, null, view);
        view.performItemClick(row, 2, 2);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsRepairStationActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(indexOf("Auto Service du Pont"), details.getIntExtra(list.getString(R.string.DataId), -1));
    }
}
