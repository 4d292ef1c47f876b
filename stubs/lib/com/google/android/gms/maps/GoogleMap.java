// Stand-in for com.google.android.gms.maps.GoogleMap (not the real library), written from the app's calls.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the markers, polylines and circles the app adds, a camera (target + zoom) and the listeners.
 * Gestures arrive from StandInMapView. Projection is plain Web-Mercator with 256 px tiles times the
 * display density, centred on the camera target.
 */
public class GoogleMap {
    public interface OnMyLocationButtonClickListener { boolean onMyLocationButtonClick(); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng p); }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker m); }
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker m); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker m);
        View getInfoContents(Marker m);
    }

    private static final float MARKER_TOUCH_DP = 24f;

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<Circle> circles = new ArrayList<Circle>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2f;

    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private boolean myLocationEnabled;

    private Context context;
    private StandInMapView view;
    private Marker infoMarker;
    private View infoView;
    private Rect infoRect;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override public void removeMarker(Marker marker) {
            markers.remove(marker);
            if (marker == infoMarker) closeInfoWindow();
        }
    };

    GoogleMap(Context context) {
        this.context = context;
    }

    // ---- content ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        return marker;
    }

    /**
     * Options are ignored, so the polyline keeps no points, colour or width; the library's
     * polyline keeps them.
     */
    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void clear() {
        closeInfoWindow();
        List<Marker> old = new ArrayList<Marker>(markers);
        markers.clear();
        for (Marker m : old) m.remove();
        polylines.clear();
        circles.clear();
    }

    /** Stand-in extras for tests: what the map currently shows (copies). */
    public List<Marker> getMarkers() { return Collections.unmodifiableList(new ArrayList<Marker>(markers)); }
    public List<Polyline> getPolylines() { return Collections.unmodifiableList(new ArrayList<Polyline>(polylines)); }
    public List<Circle> getCircles() { return Collections.unmodifiableList(new ArrayList<Circle>(circles)); }
    /** The open info window's view (adapter's window, or white frame around its contents), or null. */
    public View getInfoWindowView() { return infoView; }
    /** Where the open info window sits, in map-view pixels, or null. */
    public Rect getInfoWindowBounds() { return infoRect == null ? null : new Rect(infoRect); }

    // ---- camera ----

    public void moveCamera(CameraUpdate update) {
        if (update == null) throw new NullPointerException("CameraUpdate must not be null.");
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            zoom = zoomToFit(update.bounds, update.padding);
        } else {
            target = update.target;
            zoom = Math.max(0f, Math.min(21f, update.zoom));
        }
        placeInfoWindow();
        // The idle listener runs synchronously inside this call; the library reports camera idle
        // later, once the camera has settled.
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    }

    /** Applied at once, like moveCamera. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    private float zoomToFit(LatLngBounds b, int padding) {
        int w = view == null ? 0 : view.getWidth();
        int h = view == null ? 0 : view.getHeight();
        // With no laid-out view this falls back to zoom 10; the library throws
        // IllegalStateException for a bounds update on a zero-size map.
        if (w <= 0 || h <= 0) return 10f;
        double spanX = mercX(b.northeast.longitude) - mercX(b.southwest.longitude);
        if (spanX < 0) spanX += 1.0;
        double spanY = mercY(b.southwest.latitude) - mercY(b.northeast.latitude);
        // Only whole zoom levels from 21 down are tried, so the fit can be looser than the
        // library's fractional zoom.
        for (int z = 21; z > 0; z--) {
            double world = worldSize(z);
            if (spanX * world + 2.0 * padding <= w && spanY * world + 2.0 * padding <= h) return z;
        }
        return 0f;
    }

    // ---- projection ----

    private float density() {
        Resources r = view != null ? view.getResources() : context != null ? context.getResources() : Resources.getSystem();
        return r.getDisplayMetrics().density;
    }

    private double worldSize(double z) { return 256.0 * density() * Math.pow(2.0, z); }

    private static double mercX(double lng) { return (lng + 180.0) / 360.0; }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** Pixel position of a point inside the map view (0,0 = top-left of the view). */
    public Point toScreenLocation(LatLng p) {
        double world = worldSize(zoom);
        double dx = mercX(p.longitude) - mercX(target.longitude);
        if (dx > 0.5) dx -= 1.0;
        if (dx < -0.5) dx += 1.0;
        double dy = mercY(p.latitude) - mercY(target.latitude);
        int w = view == null ? 0 : view.getWidth();
        int h = view == null ? 0 : view.getHeight();
        return new Point((int) Math.round(w / 2.0 + dx * world), (int) Math.round(h / 2.0 + dy * world));
    }

    /** Point under a map-view pixel; the camera target when the view has no size. */
    public LatLng fromScreenLocation(Point p) {
        int w = view == null ? 0 : view.getWidth();
        int h = view == null ? 0 : view.getHeight();
        if (w <= 0 || h <= 0) return target;
        double world = worldSize(zoom);
        double mx = mercX(target.longitude) + (p.x - w / 2.0) / world;
        double my = mercY(target.latitude) + (p.y - h / 2.0) / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, mx * 360.0 - 180.0);
    }

    // ---- settings and listeners ----

    public UiSettings getUiSettings() { return uiSettings; }
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { infoWindowClickListener = l; }
    public void setOnCameraIdleListener(OnCameraIdleListener l) { cameraIdleListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { mapLongClickListener = l; }
    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener l) { myLocationButtonClickListener = l; }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
        if (view != null) view.setMyLocationButtonVisible(enabled);
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    // ---- view link and gestures (called by StandInMapView / SupportMapFragment) ----

    void attachView(StandInMapView newView) {
        closeInfoWindow();
        if (view != null) view.setMap(null);
        view = newView;
        if (newView != null) {
            context = newView.getContext();
            newView.setMap(this);
            newView.setMyLocationButtonVisible(myLocationEnabled);
        }
    }

    void onViewSizeChanged() { placeInfoWindow(); }

    void onMyLocationButtonClicked() {
        if (myLocationButtonClickListener != null) myLocationButtonClickListener.onMyLocationButtonClick();
    }

    void onLongPress(float x, float y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }

    void onTap(float x, float y) {
        if (infoMarker != null && infoRect != null && infoRect.contains(Math.round(x), Math.round(y))) {
            if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(infoMarker);
            return;
        }
        Marker hit = markerAt(x, y);
        if (hit == null) {
            closeInfoWindow();
            return;
        }
        boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(hit);
        // No camera move follows the click; by default the library also centres the camera on the
        // marker before showing its window.
        if (!consumed && hit.isVisible()) openInfoWindow(hit);
    }

    /**
     * A hit is anything within a 24 dp circle around the marker's point, not the drawn icon area
     * the library tests.
     */
    private Marker markerAt(float x, float y) {
        double limit = MARKER_TOUCH_DP * density();
        Marker best = null;
        double bestDist = Double.MAX_VALUE;
        for (int i = markers.size() - 1; i >= 0; i--) { // last added is on top
            Marker m = markers.get(i);
            Point p = toScreenLocation(m.getPosition());
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= limit && d < bestDist) {
                best = m;
                bestDist = d;
            }
        }
        return best;
    }

    // ---- info window ----

    private void openInfoWindow(Marker marker) {
        closeInfoWindow();
        // Without an adapter no window opens, whereas the library shows its default window with
        // the marker's title and snippet.
        if (infoWindowAdapter == null) return;
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            View contents = infoWindowAdapter.getInfoContents(marker);
            if (contents == null) return;
            Context c = view != null ? view.getContext() : context;
            if (c == null) c = contents.getContext();
            detach(contents);
            FrameLayout frame = new FrameLayout(c);
            frame.setBackgroundColor(Color.WHITE);
            int pad = Math.round(8 * density());
            frame.setPadding(pad, pad, pad, pad);
            frame.addView(contents);
            window = frame;
        }
        detach(window);
        infoMarker = marker;
        infoView = window;
        placeInfoWindow();
    }

    private void closeInfoWindow() {
        if (infoView != null && view != null) view.removeInfoWindow(infoView);
        infoMarker = null;
        infoView = null;
        infoRect = null;
    }

    /** Measures the window and puts it centred just above the marker's point (above its icon). */
    private void placeInfoWindow() {
        if (infoView == null) return;
        int mapWidth = view == null ? 0 : view.getWidth();
        int widthSpec = mapWidth > 0 ? View.MeasureSpec.makeMeasureSpec(mapWidth, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        infoView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = infoView.getMeasuredWidth();
        int h = infoView.getMeasuredHeight();
        Point p = toScreenLocation(infoMarker.getPosition());
        int iconHeight = infoMarker.getIcon() != null && infoMarker.getIcon().getBitmap() != null
                ? infoMarker.getIcon().getBitmap().getHeight() : 0;
        int left = p.x - w / 2;
        int top = p.y - iconHeight - h;
        infoRect = new Rect(left, top, left + w, top + h);
        if (view != null) view.showInfoWindow(infoView, infoRect);
    }

    private static void detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }
}
