// Stand-in for com.google.maps.android.MarkerManager (not the real library), written from the app's calls.
package com.google.maps.android;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Groups a map's markers into collections, each with its own info-window adapter. */
public class MarkerManager implements GoogleMap.InfoWindowAdapter {
    private final GoogleMap map;
    private final Map<Marker, Collection> owners = new HashMap<Marker, Collection>();

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Collection c = owners.get(marker);
        return c != null && c.infoWindowAdapter != null ? c.infoWindowAdapter.getInfoWindow(marker) : null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Collection c = owners.get(marker);
        return c != null && c.infoWindowAdapter != null ? c.infoWindowAdapter.getInfoContents(marker) : null;
    }

    public class Collection {
        private final List<Marker> markers = new ArrayList<Marker>();
        private GoogleMap.InfoWindowAdapter infoWindowAdapter;

        public Collection() {
        }

        public Marker addMarker(MarkerOptions options) {
            // Extra pruning in this stub: the real Collection keeps markers removed some other way
            // until its own remove or clear.
            dropGone();
            Marker marker = map.addMarker(options);
            markers.add(marker);
            owners.put(marker, this);
            return marker;
        }

        public boolean remove(Marker marker) {
            if (!markers.remove(marker)) return false;
            owners.remove(marker);
            marker.remove();
            return true;
        }

        public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

        /** Forgets markers taken off the map some other way (GoogleMap.clear(), Marker.remove()). */
        private void dropGone() {
            for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) {
                Marker m = it.next();
                if (!m.isVisible()) {
                    it.remove();
                    owners.remove(m);
                }
            }
        }
    }
}
