// Stand-in for com.google.android.gms.maps.SupportMapFragment (not the real library), written from the app's calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Shows a StandInMapView and hands its single GoogleMap to getMapAsync callbacks. */
public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StandInMapView view = new StandInMapView(inflater.getContext());
        if (map == null) map = new GoogleMap(view.getContext());
        map.attachView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (map != null) map.attachView(null);
        super.onDestroyView();
    }

    /** Always asynchronous: the callback is posted to the main thread. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) map = new GoogleMap(getContext());
        final GoogleMap readyMap = map;
        mainHandler.post(new Runnable() {
            @Override public void run() {
                callback.onMapReady(readyMap);
            }
        });
    }
}
