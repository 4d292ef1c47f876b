// Stand-in for com.google.maps.android.clustering.view.DefaultClusterRenderer (not the real library), written from the app's calls.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

/** Builds the marker options for one item; subclasses adjust them in onBeforeClusterItemRendered. */
public class DefaultClusterRenderer<T extends ClusterItem> {
    private final Context context;
    private final GoogleMap map;
    private final ClusterManager<T> clusterManager;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.context = context;
        this.map = map;
        this.clusterManager = clusterManager;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /** Hook for the stand-in ClusterManager: options from the item, then the subclass's changes. */
    public MarkerOptions renderItem(T item) {
        MarkerOptions options = new MarkerOptions().position(item.getPosition())
                .title(item.getTitle()).snippet(item.getSnippet());
        onBeforeClusterItemRendered(item, options);
        return options;
    }
}
