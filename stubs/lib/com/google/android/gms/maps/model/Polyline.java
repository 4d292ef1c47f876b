// Stand-in for com.google.android.gms.maps.model.Polyline (not the real library), written from the app's calls.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final Collection<? super Polyline> owner;

    /** owner: the map's list of polylines, which remove() takes this one out of. */
    public Polyline(PolylineOptions options, Collection<? super Polyline> owner) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
        this.width = options.getWidth();
        this.color = options.getColor();
        this.owner = owner;
    }

    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
    public int getColor() { return color; }

    public void remove() {
        if (owner != null) owner.remove(this);
    }
}
