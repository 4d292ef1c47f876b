// Stand-in for com.google.maps.android.clustering.ClusterManager (not the real library), written from the app's calls.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Shows one marker per item (no grouping) through its MarkerManager's item collection. */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private final MarkerManager markerManager;
    private final MarkerManager.Collection markerCollection;
    private final List<T> items = new ArrayList<T>();
    private final Map<T, Marker> markerOfItem = new LinkedHashMap<T, Marker>();
    private final Map<Marker, T> itemOfMarker = new HashMap<Marker, T>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        markerManager = new MarkerManager(map);
        markerCollection = markerManager.newCollection();
        renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    /**
     * This only swaps the field, so markers already shown keep the old renderer's options; the
     * real setRenderer tears down the old renderer and reclusters.
     */
    public void setRenderer(DefaultClusterRenderer<T> renderer) { this.renderer = renderer; }
    public MarkerManager getMarkerManager() { return markerManager; }
    public MarkerManager.Collection getMarkerCollection() { return markerCollection; }
    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> l) { itemClickListener = l; }
    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> l) { itemInfoWindowClickListener = l; }

    /** Stand-in extra for tests: the items added so far. */
    public List<T> getItems() { return Collections.unmodifiableList(new ArrayList<T>(items)); }

    public void addItem(T item) { items.add(item); }

    /** Forgets all items and removes their markers (markers already gone from the map are fine). */
    public void clearItems() {
        items.clear();
        // Markers go at once here, whereas the real clearItems only empties the algorithm and
        // leaves markers until the next cluster().
        for (Marker m : markerOfItem.values()) markerCollection.remove(m);
        markerOfItem.clear();
        itemOfMarker.clear();
    }

    /** Synchronously gives every item a marker; an item whose marker left the map gets a new one. */
    public void cluster() {
        for (Iterator<Map.Entry<T, Marker>> it = markerOfItem.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<T, Marker> e = it.next();
            if (!items.contains(e.getKey()) || !e.getValue().isVisible()) {
                markerCollection.remove(e.getValue());
                itemOfMarker.remove(e.getValue());
                it.remove();
            }
        }
        for (T item : new ArrayList<T>(items)) {
            if (markerOfItem.containsKey(item)) continue;
            MarkerOptions options = renderer.renderItem(item);
            Marker marker = markerCollection.addMarker(options);
            markerOfItem.put(item, marker);
            itemOfMarker.put(marker, item);
        }
    }

    @Override
    public void onCameraIdle() {
        // This reclusters on every idle, while the real manager does so only on a zoom change or
        // when its algorithm asks for it.
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = itemOfMarker.get(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = itemOfMarker.get(marker);
        if (item != null && itemInfoWindowClickListener != null) {
            itemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }
}
