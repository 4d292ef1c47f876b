// Stand-in for com.google.android.gms.maps.model.CircleOptions (not the real library), written from the app's calls.
package com.google.android.gms.maps.model;

/** The stand-in map draws no circles, so only the radius is kept. */
public final class CircleOptions {
    private double radius;

    public CircleOptions center(LatLng center) { return this; }
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    public CircleOptions strokeColor(int color) { return this; }

    public double getRadius() { return radius; }
}
