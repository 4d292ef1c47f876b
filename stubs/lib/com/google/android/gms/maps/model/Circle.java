// Stand-in for com.google.android.gms.maps.model.Circle (not the real library), written from the app's calls.
package com.google.android.gms.maps.model;

public final class Circle {
    private final double radius;

    public Circle(CircleOptions options) {
        this.radius = options.getRadius();
    }

    public double getRadius() { return radius; }
}
