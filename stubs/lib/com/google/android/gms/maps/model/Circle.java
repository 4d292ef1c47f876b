// Stand-in for com.google.android.gms.maps.model.Circle (not the real library), written from the app's calls.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {
    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private final Collection<? super Circle> owner;

    /** owner: the map's list of circles, which remove() takes this one out of. */
    public Circle(CircleOptions options, Collection<? super Circle> owner) {
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeColor = options.getStrokeColor();
        this.owner = owner;
    }

    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public int getStrokeColor() { return strokeColor; }

    public void remove() {
        if (owner != null) owner.remove(this);
    }
}
