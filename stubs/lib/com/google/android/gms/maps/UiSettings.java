// Stand-in for com.google.android.gms.maps.UiSettings (not the real library), written from the app's calls.
package com.google.android.gms.maps;

/** Nothing is drawn for these controls, so the flags are not kept. */
public final class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) { }
    public void setCompassEnabled(boolean enabled) { }
}
