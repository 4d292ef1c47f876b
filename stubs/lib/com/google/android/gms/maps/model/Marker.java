// Stand-in for com.google.android.gms.maps.model.Marker (not the real library), written from the app's calls.
package com.google.android.gms.maps.model;

/** A marker shown on a map; equality is identity. */
public final class Marker {
    /** What the owning map does for its markers (implemented by the stand-in GoogleMap). */
    public interface Host {
        void removeMarker(Marker marker);
    }

    private final Host host;
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private boolean removed;

    public Marker(MarkerOptions options, Host host) {
        this.host = host;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    /** Stand-in extra for tests: the icon the marker was created with (may be null). */
    public BitmapDescriptor getIcon() { return icon; }

    /** True while the marker is on its map. */
    public boolean isVisible() { return !removed; }

    public void remove() {
        if (removed) return;
        removed = true;
        if (host != null) host.removeMarker(this);
    }

    @Override
    public String toString() {
        return "Marker{" + position + ", title=" + title + (removed ? ", removed" : "") + "}";
    }
}
