// Stand-in for com.google.android.gms.maps.CameraUpdate (not the real library), written from the app's calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Either a target plus zoom, or bounds plus padding; applied by GoogleMap. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final LatLngBounds bounds;
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** Stand-in extras for tests. Target is null for a bounds update; bounds null otherwise. */
    public LatLng getTarget() { return target; }
    public float getZoom() { return zoom; }
    public LatLngBounds getBounds() { return bounds; }
    public int getPadding() { return padding; }

    @Override
    public String toString() {
        return bounds != null ? "CameraUpdate{bounds=" + bounds + ", padding=" + padding + "}"
                : "CameraUpdate{target=" + target + ", zoom=" + zoom + "}";
    }
}
