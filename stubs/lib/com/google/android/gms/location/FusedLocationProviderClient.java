// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (not the real library), written from the app's calls.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Answers from Android's LocationManager last known fixes. */
public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused", LocationManager.PASSIVE_PROVIDER};

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /** A completed task: the first last-known location of GPS, network, fused, passive; null if none. */
    public Task<Location> getLastLocation() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location found = null;
            if (manager != null) {
                for (String provider : PROVIDERS) {
                    try {
                        found = manager.getLastKnownLocation(provider);
                    } catch (IllegalArgumentException unknownProvider) {
                        found = null;
                    }
                    if (found != null) break;
                }
            }
            return Tasks.forResult(found);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
