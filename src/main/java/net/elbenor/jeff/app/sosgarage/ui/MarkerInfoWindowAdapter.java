/*
 * Builds the contents of a Google Maps info window from repair-station data. Because getInfoWindow
 * returns null, the map keeps its default frame and asks getInfoContents for the inner view. That
 * method inflates a layout and fills in the station name and snippet.
 */
package net.elbenor.jeff.app.sosgarage.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import net.elbenor.jeff.app.sosgarage.R;
import net.elbenor.jeff.app.sosgarage.data.RepairStationData;
import net.elbenor.jeff.app.sosgarage.data.WarehouseData;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

	private  IItemMarker       m_ItemMarker;
	private Context m_context;
	
	public MarkerInfoWindowAdapter(Context context ,IItemMarker ItemMarker ) {
		m_ItemMarker = ItemMarker ;
		m_context = context;
	}

	@Override
	public View getInfoContents(Marker marker) {

		View v = ((LayoutInflater) m_context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.map_marker_info_window, null);

		
		// The station comes from m_ItemMarker's current item, not from the marker argument. Its id
		// is used as an index into the warehouse station list, so it must lie within that list's
		// range.
		int id = m_ItemMarker.getCurrentMarkerMapItem().getId() ;
		RepairStationData stationData = WarehouseData.getIntance().m_arrListRepairStationData.get(id);
		TextView tvTittle = v.findViewById(R.id.tvTittle);
		tvTittle.setText(stationData.m_strName) ;
		
		TextView tvAdress = v.findViewById(R.id.tvAdress);
		tvAdress.setText(stationData.getSnippet(m_context));

		return v;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}
}
