// Stand-in map view for com.google.android.gms.maps.SupportMapFragment (not the real library), written from the app's calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The view that stands for the map. Touches go through a GestureDetector: a single tap calls
 * performTap(x, y), a long press performLongPress(x, y) (both public, so tests may call them
 * directly). The "Ma position" button sits at the top-right while my-location is enabled.
 */
public class StandInMapView extends FrameLayout {
    private final GestureDetector gestures;
    private final Button myLocationButton;
    private GoogleMap map;
    private boolean downOnButton;

    public StandInMapView(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) { return true; }
            @Override public boolean onSingleTapUp(MotionEvent e) {
                performTap(e.getX(), e.getY());
                return true;
            }
            @Override public void onLongPress(MotionEvent e) { performLongPress(e.getX(), e.getY()); }
        });
        myLocationButton = new Button(context);
        myLocationButton.setText("Ma position");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (map != null) map.onMyLocationButtonClicked();
            }
        });
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(margin, margin, margin, margin);
        addView(myLocationButton, lp);
    }

    /** The map this view shows, or null when detached. */
    public GoogleMap getMap() { return map; }

    /** The my-location button (GONE unless setMyLocationEnabled(true)); performClick() presses it. */
    public Button getMyLocationButton() { return myLocationButton; }

    /** A single tap at (x, y) in this view's pixels: info window, marker, or empty map. */
    public void performTap(float x, float y) {
        if (map != null) map.onTap(x, y);
    }

    /** A long press at (x, y) in this view's pixels. */
    public void performLongPress(float x, float y) {
        if (map != null) map.onLongPress(x, y);
    }

    void setMap(GoogleMap map) { this.map = map; }

    void setMyLocationButtonVisible(boolean visible) {
        myLocationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    void showInfoWindow(View window, Rect where) {
        LayoutParams lp = new LayoutParams(where.width(), where.height(), Gravity.TOP | Gravity.LEFT);
        lp.leftMargin = where.left;
        lp.topMargin = where.top;
        if (window.getParent() == this) {
            window.setLayoutParams(lp);
        } else {
            addView(window, indexOfChild(myLocationButton), lp); // keep the button on top
        }
    }

    void removeInfoWindow(View window) {
        if (window.getParent() == this) removeView(window);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downOnButton = myLocationButton.getVisibility() == View.VISIBLE
                    && ev.getX() >= myLocationButton.getLeft() && ev.getX() < myLocationButton.getRight()
                    && ev.getY() >= myLocationButton.getTop() && ev.getY() < myLocationButton.getBottom();
        }
        return !downOnButton; // every touch but the button's goes to the map itself
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (map != null) map.onViewSizeChanged();
    }
}
