/*
 * Renders clustered map markers so that each single item uses its own icon instead of the
 * library's default pin.
 */
package net.elbenor.jeff.app.sosgarage.data;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class CustomClusterRenderer extends DefaultClusterRenderer<MarkerMapItem> {

    private BitmapDescriptor m_BitmapDescriptor;

    public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<MarkerMapItem> clusterManager) {

        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(MarkerMapItem v_MarkerMapItem, MarkerOptions markerOptions) {

        // The icon is built from the item's cached garage image before the marker is placed on the
        // map.
        markerOptions.icon(v_MarkerMapItem.getBitmapDescriptor());
    }


}
