// Stand-in for com.google.android.gms.maps.model.PolylineOptions (not the real library), written from the app's calls.
package com.google.android.gms.maps.model;

/** The stand-in map draws no lines, so nothing of the options is kept. */
public final class PolylineOptions {
    public PolylineOptions width(float width) { return this; }
    public PolylineOptions color(int color) { return this; }
    public PolylineOptions add(LatLng point) { return this; }
}
