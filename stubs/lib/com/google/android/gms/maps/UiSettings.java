// Stand-in for com.google.android.gms.maps.UiSettings (not the real library), written from the app's calls.
package com.google.android.gms.maps;

/** Only stores the flags; nothing is drawn for them. */
public final class UiSettings {
    private boolean zoomControlsEnabled;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public boolean isZoomControlsEnabled() { return zoomControlsEnabled; }
    public boolean isCompassEnabled() { return compassEnabled; }
}
