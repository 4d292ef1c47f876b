// Stand-in for the host (the device), not part of the app: the start of README.md.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StandInMapView;
import com.google.android.gms.maps.model.Marker;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.elbenor.jeff.app.sosgarage.MainActivity;
import net.elbenor.jeff.app.sosgarage.R;
import net.elbenor.jeff.app.sosgarage.data.RepairStationData;
import net.elbenor.jeff.app.sosgarage.data.WarehouseData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the host (the device): starts the stand-in servers, points the app at them,
 * launches MainActivity, grants the location permission when asked, lets the main thread run
 * until the first search has come back and prints what the screen shows.
 * Run: mvn -q test -Dtest=standin.Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("sosgarage.xmlrpc.url", server.xmlRpcUrl());
        System.setProperty("sosgarage.geoapi.url", server.geoApiBase());
        try {
            MainActivity activity = launch().get();
            idleUntil(() -> ShadowToast.getLatestToast() != null);

            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            GoogleMap map = ((StandInMapView) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getMap();
            System.out.println("Markers: " + map.getMarkers().size());
            for (Marker marker : map.getMarkers()) {
                for (RepairStationData station : WarehouseData.getIntance().m_arrListRepairStationData) {
                    if (station.m_dLatitude == marker.getPosition().latitude && station.m_dLongitude == marker.getPosition().longitude) {
                        System.out.println("  " + station.m_strName + ", " + station.m_strRue + ", " + station.m_strCodePostal + " " + station.m_strVille);
                    }
                }
            }
            System.out.println("Contour lines: " + map.getPolylines().size());
        } finally {
            server.stop();
        }
    }

    /** Launches MainActivity and, when it asks, grants the location permission as a user would. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // The permission dialog pauses the activity; the user grants, the activity resumes.
            controller.pause();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] grants = new int[request.requestedPermissions.length];
            Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
            controller.resume();
        }
        return controller;
    }

    /** Lets the main looper run the work the app's threads post until the condition holds (20 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
