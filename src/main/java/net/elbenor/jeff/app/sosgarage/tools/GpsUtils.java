package net.elbenor.jeff.app.sosgarage.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import net.elbenor.jeff.app.sosgarage.R;

/**
 * Tells whether the GPS location provider is on, and asks the user to turn location on.
 */
public class GpsUtils {

    private Context m_context;
    private LocationManager m_locationManager;

    public GpsUtils(Context p_context) {
        m_context = p_context;
        m_locationManager = (LocationManager) p_context.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean GpsStatus() {
        return m_locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * With the GPS already on, the listener hears true at once. Otherwise the user is asked to turn
     * location on in the system settings, and the listener hears the status once the user answered.
     */
    public void turnGPSOn(final onGpsListener p_onGpsListener) {
        if (GpsStatus()) {
            p_onGpsListener.gpsStatus(true);
            return;
        }

        new AlertDialog.Builder(m_context)
                .setTitle(R.string.GpsOffTitle)
                .setMessage(R.string.GpsOffMessage)
                .setPositiveButton(R.string.GpsTurnOn, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        m_context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        p_onGpsListener.gpsStatus(GpsStatus());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        p_onGpsListener.gpsStatus(GpsStatus());
                    }
                })
                .show();
    }

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
}
