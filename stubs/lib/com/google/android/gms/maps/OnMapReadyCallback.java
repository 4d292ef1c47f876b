// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (not the real library), written from the app's calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
