/*
 * Shows the shared repair-station list from WarehouseData in a ListView and lets the user re-sort
 * it through a floating speed-dial menu. onCreate picks the first sort: by distance when the
 * launching intent says distances are present, otherwise from the saved settings. BuildListGarage
 * sorts the singleton list in place before attaching the adapter. Each menu choice re-sorts that
 * same list and refreshes the adapter. A tapped row opens the details screen with that row's id.
 * Closing the screen restores the id order in onPause.
 */
package net.elbenor.jeff.app.sosgarage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.internal.NavigationMenu;
import com.valrevio.or_dvir.easysettings.pojos.EasySettings;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.util.Comparator;

import net.elbenor.jeff.app.sosgarage.adapter.ListViewAdapterGarage;
import net.elbenor.jeff.app.sosgarage.data.Comparator.GarageDistanceComparator;
import net.elbenor.jeff.app.sosgarage.data.Comparator.GarageNameComparator;
import net.elbenor.jeff.app.sosgarage.data.Comparator.GarageNbrAvisComparator;
import net.elbenor.jeff.app.sosgarage.data.Comparator.GarageNoteAndAvisComparator;
import net.elbenor.jeff.app.sosgarage.data.WarehouseData;

public class RepairStationListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, FabSpeedDial.MenuListener {
	
	/**
	 * Sort codes kept in m_iSorType; their values only need to be distinct.
	 */
	private final static int SORT_BY_DISTANCE = 1;
	private final static int SORT_BY_AVIS = 2;
	private final static int SORT_BY_REPAIR_STATION_NAME = 3;
	private final static int SORT_BY_STARS = 4;
	
	/**
	 * Reads the WarehouseData list, so in-place sorts of that list show up after
	 * notifyDataSetChanged.
	 */
	protected ListViewAdapterGarage m_listViewAdapter;
	protected ListView 				m_listViewGarage;
	private FabSpeedDial 			m_fabSpeedDial = null;
	/**
	 * Taken from the intent in onCreate; it gates both the default distance sort and the distance
	 * entry in the menu.
	 */
	private	boolean					m_isbDistanceIsPresentinData = false;
	/**
	 * Starts at distance but is always set in onCreate before BuildListGarage reads it.
	 */
	private	int						m_iSorType = SORT_BY_DISTANCE;
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_repair_station);
		
		// Create adapter for ListView
		m_listViewAdapter = new ListViewAdapterGarage(this);
		
		m_fabSpeedDial = findViewById(R.id.fab_speed_dial);
		m_fabSpeedDial.setMenuListener(this);

		// A missing extra counts as false, so the list falls back to the sort saved in settings.
		m_isbDistanceIsPresentinData = getIntent()
				.getBooleanExtra(getString(R.string.IsDataWithDistanceId),false);
		
		if ( m_isbDistanceIsPresentinData == true ) {
			// We have distance into data, affect by default a sort by distance
			m_iSorType = SORT_BY_DISTANCE;
		} else {
			// We don not have distance inot data, affect a default sort by star
			 SharedPreferences sharedPrefs = EasySettings.retrieveSettingsSharedPrefs(this);
			 // With no saved criterion the star string is the default, which the first comparison
			 // maps to SORT_BY_STARS; a saved name criterion gives SORT_BY_REPAIR_STATION_NAME.
			 String sortCriteria = sharedPrefs.getString(getString(R.string.SortRepairStationByCriteriaKey),
					 									 getString(R.string.SortRepairStationByStar));

			 if (sortCriteria.equals(getString(R.string.SortRepairStationByStar)))
				 m_iSorType = SORT_BY_STARS;
			 else if (sortCriteria.equals(getString(R.string.SortRepairStationByAvis)))
				 m_iSorType = SORT_BY_AVIS;
			 else if (sortCriteria.equals(getString(R.string.SortRepairStationByName)))
				 m_iSorType = SORT_BY_REPAIR_STATION_NAME;
			 else
				 // Means a problem happend, by default set the sort on star
				 m_iSorType = SORT_BY_STARS;
		}
		
		// Runs last, so it sees the final m_iSorType.
		BuildListGarage();
	}

	
	protected void BuildListGarage() {
		
		// This sorts the shared WarehouseData list in place; onPause puts it back in the order of
		// the stations' ids, which the map's markers index, when this screen closes.
		switch (m_iSorType) {
		case SORT_BY_AVIS:
			WarehouseData.getIntance().m_arrListRepairStationData.sort(new GarageNbrAvisComparator());
			break;
		case SORT_BY_STARS:
			WarehouseData.getIntance().m_arrListRepairStationData.sort(new GarageNoteAndAvisComparator());
			break;
		case SORT_BY_REPAIR_STATION_NAME:
			WarehouseData.getIntance().m_arrListRepairStationData.sort(new GarageNameComparator());
			break;
		case SORT_BY_DISTANCE:
			WarehouseData.getIntance().m_arrListRepairStationData.sort(new GarageDistanceComparator());
			break;
		default:
			// Normaly that never happened. If this happened, by default we sort by star
			WarehouseData.getIntance().m_arrListRepairStationData.sort(new GarageNoteAndAvisComparator());
			break; 		
		} // switch 

		// The list is already sorted here, so the first draw shows the chosen order.
		m_listViewGarage = findViewById(R.id.listViewGarage);
		m_listViewGarage.setCacheColorHint(0);
		m_listViewGarage.setAdapter(m_listViewAdapter);
		m_listViewGarage.setTextFilterEnabled(true);
		m_listViewGarage.setOnItemClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing is false while the screen is only paused or covered, so the user's order
		// survives those cases and is reset only when the activity is really closing.
		if (isFinishing())
			WarehouseData.getIntance().m_arrListRepairStationData.sort(Comparator.comparingInt(data -> data.m_iId));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view's id is passed on as the station id; a negative id starts no details
		// screen.
		int iDataID = view.getId();
		if (iDataID < 0)
			return;
		Intent intent = new Intent(this, DetailsRepairStationActivity.class);
		intent.putExtra(getString(R.string.DataId), iDataID);
	    startActivity(intent);
	}

	@Override
	public boolean onPrepareMenu(NavigationMenu aNavigationMenu) {
		// Only sorts other than the current one are offered. Distance also needs distance data, so
		// a list opened without distances never shows that entry.
		if ( m_iSorType != SORT_BY_DISTANCE ) // Sort by Distance allowed only if we have distance in data
			if ( m_isbDistanceIsPresentinData == true ) 
				aNavigationMenu.add(getString(R.string.SortByDistance)).setIcon(R.drawable.ic_sort);		
		if ( m_iSorType != SORT_BY_AVIS )
			aNavigationMenu.add(getString(R.string.SortByAvis)).setIcon(R.drawable.ic_sort);
		if ( m_iSorType != SORT_BY_STARS )
			aNavigationMenu.add(getString(R.string.SortStart)).setIcon(R.drawable.ic_sort);
		if ( m_iSorType != SORT_BY_REPAIR_STATION_NAME )
			aNavigationMenu.add(getString(R.string.SortName)).setIcon(R.drawable.ic_sort);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem aMenuItem) {

    	// Items are matched by their title text, so these strings must equal the ones added in
    	// onPrepareMenu. An unmatched title leaves the order and m_iSorType unchanged.
    	if (getString(R.string.SortByDistance).equals(aMenuItem.getTitle())) {
    		WarehouseData.getIntance().m_arrListRepairStationData.sort(new GarageDistanceComparator());
    		m_iSorType = SORT_BY_DISTANCE;
    	} else if ( getString(R.string.SortByAvis).equals(aMenuItem.getTitle())) {
        	WarehouseData.getIntance().m_arrListRepairStationData.sort(new GarageNbrAvisComparator());
        	m_iSorType  = SORT_BY_AVIS;
    	} else if ( getString(R.string.SortName).equals(aMenuItem.getTitle())) {
        	WarehouseData.getIntance().m_arrListRepairStationData.sort(new GarageNameComparator());
        	m_iSorType  = SORT_BY_REPAIR_STATION_NAME;    	    		
    	} else if ( getString(R.string.SortStart).equals(aMenuItem.getTitle())) {
        	WarehouseData.getIntance().m_arrListRepairStationData.sort(new GarageNoteAndAvisComparator());
        	m_iSorType  = SORT_BY_STARS;
    	}
           	
		// Redraws the re-sorted shared list and scrolls back to the first row after any selection.
		m_listViewAdapter.notifyDataSetChanged();
		m_listViewGarage.setSelection(0);

		return true;
	}


	/**
	 * The menu items are rebuilt in onPrepareMenu, so closing the dial needs no cleanup.
	 */
	@Override
	public void onMenuClosed() {
		// Nothing to do here
	}

}
