// Stand-in for com.google.maps.android.clustering.ClusterItem (not the real library), written from the app's calls.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
    String getTitle();
    String getSnippet();
    Float getZIndex();
}
