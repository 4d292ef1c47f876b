// Stand-in for com.google.android.gms.maps.model.Polyline (not the real library), written from the app's calls.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Polyline {
    private final Collection<? super Polyline> owner;

    /** owner: the map's list of polylines, which remove() takes this one out of. */
    public Polyline(Collection<? super Polyline> owner) {
        this.owner = owner;
    }

    public void remove() {
        if (owner != null) owner.remove(this);
    }
}
