/*
 * Shows repair stations on a map, found by city, zip code, station name or a point with a radius.
 * The last search is kept in SharedPreferences and restored in onCreate. onResume asks for
 * location permission once, then checks the internet connection. A good connection requests the
 * map, and onMapReady either fetches stations or redraws the ones already cached. Results go into
 * the WarehouseData singleton, and GetDataAsyncTaskFinish saves the search, may ask the user to
 * choose one city, then may fetch the city outline. A delayed progress dialog, cancelled through a
 * flag, covers both requests.
 */
package net.elbenor.jeff.app.sosgarage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.internal.NavigationMenu;
import com.google.maps.android.SphericalUtil;
import com.google.maps.android.clustering.ClusterManager;
import com.mohammedalaa.seekbar.OnRangeSeekBarChangeListener;
import com.mohammedalaa.seekbar.RangeSeekBarView;
import com.tashila.pleasewait.PleaseWaitDialog;

import de.cketti.library.changelog.ChangeLog;

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.elbenor.jeff.app.sosgarage.data.CustomClusterRenderer;
import net.elbenor.jeff.app.sosgarage.data.GetRepairStationDataAsyncTask;
import net.elbenor.jeff.app.sosgarage.data.GetZipCodeAndNameCity;
import net.elbenor.jeff.app.sosgarage.data.MarkerMapItem;
import net.elbenor.jeff.app.sosgarage.data.RepairStationData;
import net.elbenor.jeff.app.sosgarage.data.WarehouseData;
import net.elbenor.jeff.app.sosgarage.data.city.CityData;
import net.elbenor.jeff.app.sosgarage.data.city.GetCityDataAsyncTask;
import net.elbenor.jeff.app.sosgarage.interf.INotifyGetAutocompletionDataFinish;
import net.elbenor.jeff.app.sosgarage.interf.INotifyGetDataAsyncTask;
import net.elbenor.jeff.app.sosgarage.interf.INotifyGetDataCityFinish;
import net.elbenor.jeff.app.sosgarage.interf.INotifyResearchDataEnterFinish;
import net.elbenor.jeff.app.sosgarage.settings.SettingsActivity;
import net.elbenor.jeff.app.sosgarage.tools.CheckInternetConnection;
import net.elbenor.jeff.app.sosgarage.tools.GpsUtils;
import net.elbenor.jeff.app.sosgarage.tools.Tools;
import net.elbenor.jeff.app.sosgarage.ui.EnterDataDialog;
import net.elbenor.jeff.app.sosgarage.ui.IItemMarker;
import net.elbenor.jeff.app.sosgarage.ui.MarkerInfoWindowAdapter;

import static net.elbenor.jeff.app.sosgarage.data.GetRepairStationDataAsyncTask.SEARCH_BY_CITY;
import static net.elbenor.jeff.app.sosgarage.data.GetRepairStationDataAsyncTask.SEARCH_BY_POSITION;
import static net.elbenor.jeff.app.sosgarage.data.GetRepairStationDataAsyncTask.SEARCH_BY_STATION_NAME;
import static net.elbenor.jeff.app.sosgarage.data.GetRepairStationDataAsyncTask.SEARCH_BY_ZIPCODE;

/**
 * The activity is itself the listener for the map, clusters, menu, permissions and every
 * background task, so each asynchronous result comes back here and reads or changes the search
 * fields below; those fields are what getData sends and what GetDataAsyncTaskFinish saves.
 */
public class MainActivity extends AppCompatActivity implements
        OnMapReadyCallback,
        CheckInternetConnection.InternetConnectionStatus,
        GoogleMap.OnMyLocationButtonClickListener,
        INotifyGetDataAsyncTask,
        GpsUtils.onGpsListener,
        FabSpeedDial.MenuListener,
        GoogleMap.OnMapLongClickListener,
        ClusterManager.OnClusterItemInfoWindowClickListener<MarkerMapItem>,
        ClusterManager.OnClusterItemClickListener<MarkerMapItem>,
        IItemMarker,
        INotifyResearchDataEnterFinish,
        INotifyGetAutocompletionDataFinish,
        INotifyGetDataCityFinish
{
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to the location
     * request made in onResume.
     */
    private static final int REQUEST_LOCALISATION_PERMISSION = 512;
    private static final int REQUEST_AGENDA_PERMISSION = 513;
    /**
     * Radius used when nothing is saved: 2000 meters, which the seek bar shows as 2 because
     * onMapReady divides the saved meters by 1000.
     */
    private static final int DEFAULT_RADUIS_SEARCH_IN_METER = 2000;
    protected PleaseWaitDialog m_dialogProgressGetData = null;
    /**
     * Set by ShowProgressDialog and cleared by DismissProgressDialog; the delayed show runs only
     * while it is still true, so a request that ends within 500 ms never shows the dialog.
     */
    private boolean m_bAskShowProgressDialog = false;
    /**
     * Created anew in each onResume and destroyed in onPause.
     */
    private CheckInternetConnection m_verifyInternetConnection = null;
    /**
     * Null until onMapReady of this activity; onInternetConnectionOk uses null to see that this
     * activity has no map yet.
     */
    private GoogleMap m_Map = null;
    /**
     * Kept after start so the error branch of GetDataAsyncTaskFinish can read getLastError from
     * the task that just ended.
     */
    private GetRepairStationDataAsyncTask m_GetRepairStationDataAsyncTask = null;
    private FusedLocationProviderClient fusedLocationClient;
    private GpsUtils m_GpsUtils = null;
    private FabSpeedDial m_fabSpeedDial = null;
    private SharedPreferences m_sharedPref = null;
    /**
     * Its value is in kilometers; onStopTrackingTouch multiplies it by 1000 before storing the
     * radius.
     */
    private RangeSeekBarView m_RangeSeekbarRaduisSearch = null;
    private TextView m_tvRaduisSearch = null;
    /**
     * Used inside anonymous Runnables and listeners, where this would mean the inner object rather
     * than the activity.
     */
    private Context m_currentContext;
    /**
     * Built in onMapReady; UpdateMarkers uses it and m_Map, so markers can only be drawn after the
     * map is ready.
     */
    protected ClusterManager<MarkerMapItem> m_ClusterManager;
    /**
     * Last station marker clicked, returned through getCurrentMarkerMapItem of the IItemMarker
     * interface.
     */
    private MarkerMapItem m_currentMarkerMapItem = null;
    private GetCityDataAsyncTask m_GetCityDataAsyncTask = null;
    /**
     * Only the latest polyline added by addOneLineOnMap is kept here, so DrawLines can remove just
     * that one itself.
     */
    private Polyline m_currentPolyline = null;

    // Search data
    private int m_iCurrentTypeSearch;
    /**
     * Text of the last city, zip or station-name search; for zip searches ResearchDataEnterFinish
     * stores it padded to five digits.
     */
    private String m_strCurrentSearchString;
    /**
     * Radius for position searches, in meters; the seek bar sets it in steps of 1000.
     */
    private int m_iCurrentRaduisSearchInMeters;
    /**
     * Center of a position search, set by a long press or by the device location.
     */
    private LatLng m_currentLatLng;

    /**
     * Builds the views and listeners, then loads the saved search into the fields; no request
     * starts here, the first one waits for onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // With edge-to-edge drawing the root view is padded by the system bar insets so its
        // content does not sit under the status and navigation bars.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        m_currentContext = this;

        m_dialogProgressGetData = new PleaseWaitDialog(this);
        m_dialogProgressGetData.setMessage(getString((R.string.waitGetData)));
        // Not cancelable, so the user cannot close it; only DismissProgressDialog does.
        m_dialogProgressGetData.setCancelable(false);

        // Init floating menu button
        m_fabSpeedDial = findViewById(R.id.fab_speed_dial);
        // onPrepareMenu fills the menu and onMenuItemSelected picks the search type from the
        // chosen title.
        m_fabSpeedDial.setMenuListener(this);

        // init management permission localisation
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        m_GpsUtils = new GpsUtils(this);

        // init seek bar
        m_RangeSeekbarRaduisSearch = findViewById(R.id.range_seekbar_raduis_search);
        m_tvRaduisSearch = findViewById(R.id.txtRadiusSearch);

        // init OnChange of seek bar
        m_sharedPref = this.getSharedPreferences(getString(R.string.SharePreferenceFileNameId), Context.MODE_PRIVATE);
        m_RangeSeekbarRaduisSearch.setOnRangeSeekBarViewChangeListener(new OnRangeSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(final RangeSeekBarView seekBarView, final int index, final boolean fromUser)
            {
                // While dragging only the label changes; the request waits until the finger is
                // lifted.
                m_tvRaduisSearch.setText(String.format(getString(R.string.SearchRaduisIndicator), index));
            }
            @Override
            public void onStartTrackingTouch(final RangeSeekBarView seekBarView, final int index)
            {
            }
            @Override
            public void onStopTrackingTouch(final RangeSeekBarView seekBarView , final int index)
            {
                // The index is in kilometers: index 3 gives 3000 meters. Lifting on the same value
                // as the current radius starts no request.
                int iValueInMeters = index * 1000;
                if(m_iCurrentRaduisSearchInMeters != iValueInMeters)
                {
                    m_iCurrentRaduisSearchInMeters = iValueInMeters;
                    getData();
                }
            }
        });

        // Get zip code and name city
        GetZipCodeAndNameCity t_GetZipCodeAndNameCity = new GetZipCodeAndNameCity(this, this);
        // Started on each creation with this activity as both context and listener.
        t_GetZipCodeAndNameCity.start();

        // check if it is first start, in this case, you have to initialize data
        if( m_sharedPref.getBoolean("firstrun", true))
        {
            SharedPreferences.Editor editor = m_sharedPref.edit();
            {
                editor.putBoolean("firstrun", false);
                editor.putInt(getString(R.string.RefTypeSearchPrefId), SEARCH_BY_CITY);
                editor.putString(getString(R.string.RefSearchStringPrefId), getString(R.string.CityNameByDefault));
                editor.putString(getString(R.string.RefLatitudeSharedPrefId), getString(R.string.LatitudeFranceCenter));
                editor.putString(getString(R.string.RefLongitudeSharedPrefId), getString(R.string.LongitudeFranceCenter));
                editor.putInt(getString(R.string.RefRaduisSearchSharedPrefId), DEFAULT_RADUIS_SEARCH_IN_METER);
                editor.putBoolean(getString(R.string.RefIsAskLocalisationAuthorizationPrefId), false);
                editor.putBoolean(getString(R.string.RefLocalisationAuthorizationIsOkPrefId), false);
                editor.commit();
            }
        }

        // Init current data search
        m_iCurrentTypeSearch = m_sharedPref.getInt(getString(R.string.RefTypeSearchPrefId), SEARCH_BY_POSITION);
        m_currentLatLng = new LatLng(
                Double.valueOf(m_sharedPref.getString(getString(R.string.RefLatitudeSharedPrefId), getString(R.string.LatitudeFranceCenter))),
                Double.valueOf(m_sharedPref.getString(getString(R.string.RefLongitudeSharedPrefId), getString(R.string.LongitudeFranceCenter))));
        m_iCurrentRaduisSearchInMeters = m_sharedPref.getInt(getString(R.string.RefRaduisSearchSharedPrefId), DEFAULT_RADUIS_SEARCH_IN_METER);
        m_strCurrentSearchString = m_sharedPref.getString(getString(R.string.RefSearchStringPrefId), "");

        // startup changelog in first run
        ChangeLog cl = new ChangeLog(this);
        // Shows the changelog only after an update: isFirstRun is true when the app version
        // changed and isFirstRunEver on a fresh install. In every other case skipLogDialog records
        // the current version so the log is not shown later.
        if (cl.isFirstRun() && !cl.isFirstRunEver())
        {
            cl.getLogDialog().show();
        }
        else
        {
            cl.skipLogDialog();
        }
    }

    /**
     * Destroys the checker made by the last onResume; the next onResume builds a new one.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if( this.m_verifyInternetConnection != null )
        {
            this.m_verifyInternetConnection.destroy();
        }
    }

    /**
     * Until the permission question has been asked once, this only requests permissions and
     * returns. The permission dialog pauses the activity, and the next onResume, with the asked
     * flag set by onRequestPermissionsResult, goes on to sync the stored grant and check the
     * connection.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        boolean localisationAsk = m_sharedPref.getBoolean(getString(R.string.RefIsAskLocalisationAuthorizationPrefId), false);
        if(!localisationAsk)
        {
            // Ask localisation
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{ Manifest.permission.ACCESS_FINE_LOCATION,
                                  Manifest.permission.ACCESS_COARSE_LOCATION
                                },
                    REQUEST_LOCALISATION_PERMISSION);
            return;
        }

        // Update localisation permission in shared preferences
        SharedPreferences.Editor editor = m_sharedPref.edit();
        boolean localisationPermission = m_sharedPref.getBoolean
                (getString(R.string.RefLocalisationAuthorizationIsOkPrefId), false);
        // Keeps the stored flag in line with the real grant state, since the user can change
        // permissions outside the app. Stored true is cleared if either permission is missing.
        // Stored false is set if both permissions are present, as onRequestPermissionsResult asks.
        if(localisationPermission && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED ||
           ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) )
        {
            localisationPermission = false;
            editor.putBoolean(getString(R.string.RefLocalisationAuthorizationIsOkPrefId), localisationPermission);
            editor.commit();
        }
        else if(!localisationPermission && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) )
        {
            localisationPermission = true;
            editor.putBoolean(getString(R.string.RefLocalisationAuthorizationIsOkPrefId), localisationPermission);
            editor.commit();
        }

        // The connection check ends in onInternetConnectionOk, which requests the map, so each
        // resume can start the map and data flow again.
        m_verifyInternetConnection = new CheckInternetConnection();
        m_verifyInternetConnection.verifyConnection(this, this);
    }

    /**
     * Stores the answer and sets the asked flag, so onResume stops asking. Granted means both
     * permissions came back in the order they were asked and both were granted; a result of any
     * other length, such as an empty one for a cancelled request, is stored as false.
     */
    @Override
    public void onRequestPermissionsResult(int a_iRequestCode, String[] a_strArrayPermissions, int[] a_arrayGrantResults) {
        super.onRequestPermissionsResult(a_iRequestCode, a_strArrayPermissions, a_arrayGrantResults);

        if(a_iRequestCode == REQUEST_LOCALISATION_PERMISSION)
        {
            boolean requestIsOk = (a_strArrayPermissions.length == 2) &&
                        a_strArrayPermissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && a_arrayGrantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        a_strArrayPermissions[1].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && a_arrayGrantResults[1] == PackageManager.PERMISSION_GRANTED;

            SharedPreferences.Editor editor = m_sharedPref.edit();
            editor.putBoolean(getString(R.string.RefLocalisationAuthorizationIsOkPrefId), requestIsOk);
            editor.putBoolean(getString(R.string.RefIsAskLocalisationAuthorizationPrefId), true);
            editor.commit();
        }
    }

    /**
     * Sets up the map just delivered and connects clustering, then fetches stations or, when
     * WarehouseData already holds stations, only redraws them. The seek bar first gets the saved
     * radius divided by 1000, so 2000 m shows 2.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // update seekbar value with saved state
        m_RangeSeekbarRaduisSearch.setCurrentValue(m_iCurrentRaduisSearchInMeters/1000 );

        // get new Map
        m_Map = googleMap;
        // Removes shapes left on this map before a new ClusterManager takes it over.
        m_Map.clear();

        m_Map.getUiSettings().setZoomControlsEnabled(true);
        m_Map.getUiSettings().setCompassEnabled(true);

        // The cluster manager and its custom renderer must exist before UpdateMarkers adds items.
        m_ClusterManager = new ClusterManager<MarkerMapItem>(this, m_Map);
        CustomClusterRenderer  renderer = new CustomClusterRenderer(this, m_Map, m_ClusterManager);
        m_ClusterManager.setRenderer(renderer);

        // The map's info window adapter is the marker manager, which hands windows for cluster
        // items to the marker collection's adapter; that adapter gets this activity as IItemMarker
        // to reach the marker last clicked.
        m_Map.setInfoWindowAdapter(m_ClusterManager.getMarkerManager());
        m_ClusterManager.setOnClusterItemInfoWindowClickListener(this);
        m_ClusterManager.getMarkerCollection().setInfoWindowAdapter(new MarkerInfoWindowAdapter(this, this));
        m_ClusterManager.setOnClusterItemClickListener(this);

        // point our markers to the ClusterManager
        m_Map.setOnInfoWindowClickListener( m_ClusterManager );
        m_Map.setOnCameraIdleListener(m_ClusterManager);
        m_Map.setOnMarkerClickListener(m_ClusterManager);

        m_Map.setOnMapLongClickListener(this);

        // Activate my location button if the authorization is granted
        if(m_sharedPref.getBoolean(getString(R.string.RefLocalisationAuthorizationIsOkPrefId), false))
        {
            m_Map.setMyLocationEnabled(true);
            m_Map.setOnMyLocationButtonClickListener(this);
        }

        // Activate this potion in any case, because if the authorization is not granted, the default position is France
        m_Map.moveCamera(CameraUpdateFactory.newLatLngZoom( new LatLng(
                Double.valueOf(m_sharedPref.getString(getString(R.string.RefLatitudeSharedPrefId), getString(R.string.LatitudeFranceCenter))),
                Double.valueOf(m_sharedPref.getString(getString(R.string.RefLongitudeSharedPrefId), getString(R.string.LongitudeFranceCenter)))   ), 5.0f));

        // refresh all station
        if( WarehouseData.getIntance().m_arrListRepairStationData.isEmpty() )
        {
            getData();
        }
        else // Data already exist, just update markers
        {
            UpdateMarkers();
        }
    }

    @Override
    public void onInternetConnectionOk()
    {
        // With data already cached and this activity's map ready, onMapReady has run already and
        // the map is not requested again. A new activity (e.g. after a rotation) has no map yet.
        if( m_Map == null || WarehouseData.getIntance().m_arrListRepairStationData.isEmpty() )
        {
            // runOnUiThread runs the fragment lookup on the main thread whatever thread the
            // checker calls back on; getMapAsync then calls onMapReady.
            runOnUiThread(new Runnable() {
                public void run() {
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                            .findFragmentById(R.id.map);
                    if (mapFragment != null) {
                        mapFragment.getMapAsync(MainActivity.this);
                    }
                }
            });
        }
    }

    /**
     * Starts a station request from the current search fields; the result comes back in
     * GetDataAsyncTaskFinish. Each call builds a new task and replaces the field. The progress
     * dialog is asked for before start, so a quick result can cancel it through the flag.
     */
    private void getData()
    {
        // Create new task to get data
        m_GetRepairStationDataAsyncTask = new GetRepairStationDataAsyncTask(this, this);

        if( m_iCurrentTypeSearch == SEARCH_BY_CITY ||
            m_iCurrentTypeSearch == SEARCH_BY_ZIPCODE ||
            m_iCurrentTypeSearch == SEARCH_BY_STATION_NAME   )
        {
            m_GetRepairStationDataAsyncTask.InitRequest(m_iCurrentTypeSearch, m_strCurrentSearchString );
        }
        else if(m_iCurrentTypeSearch == SEARCH_BY_POSITION)
        {
            m_GetRepairStationDataAsyncTask.InitRequestByPosition(m_currentLatLng.latitude, m_currentLatLng.longitude, m_iCurrentRaduisSearchInMeters);
        }

        ShowProgressDialog();
        m_GetRepairStationDataAsyncTask.start();
    }

    /**
     * Rebuilds every marker from WarehouseData on the UI thread, moves the camera to fit the
     * result, shows a count toast and shows the radius bar only for position searches. arrLatLng
     * is filled inside the Runnable and used only there.
     */
    private void UpdateMarkers()
    {
        ArrayList<LatLng> arrLatLng = new ArrayList<LatLng>();
        runOnUiThread(new Runnable() {
            public void run() {

                // Both clears are needed: clearItems empties the cluster set, and m_Map.clear
                // removes the search circle and any city outline; GetDataCityFinish draws the
                // outline again after this.
                m_ClusterManager.clearItems();
                m_Map.clear();

                for(RepairStationData data : WarehouseData.getIntance().m_arrListRepairStationData)
                {
                    // The item takes the station's m_iId, which the city filter in
                    // GetDataAsyncTaskFinish may have renumbered from 0.
                    m_ClusterManager.addItem(new MarkerMapItem(data.m_dLatitude, data.m_dLongitude, data.m_iId, getApplicationContext()));
                    LatLng latLng = new LatLng(data.m_dLatitude, data.m_dLongitude);
                    arrLatLng.add(latLng);
                }
                // Reclusters right away rather than waiting for the next camera idle.
                m_ClusterManager.cluster();

                // Fits a box through the points one radius north, east, south and west of the
                // center, with 100 px padding, so the whole circle drawn below is visible; a 3000
                // m radius gives a box about 6 km across.
                if( m_iCurrentTypeSearch == SEARCH_BY_POSITION)  // Search by position
                {
                    LatLng latLng = new LatLng(m_currentLatLng.latitude, m_currentLatLng.longitude);
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(SphericalUtil.computeOffset(latLng, m_iCurrentRaduisSearchInMeters, 0));
                    builder.include(SphericalUtil.computeOffset(latLng, m_iCurrentRaduisSearchInMeters, 90));
                    builder.include(SphericalUtil.computeOffset(latLng, m_iCurrentRaduisSearchInMeters, 180));
                    builder.include(SphericalUtil.computeOffset(latLng, m_iCurrentRaduisSearchInMeters, 270));
                    LatLngBounds bounds = builder.build();
                    m_Map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                    m_Map.addCircle( new CircleOptions().center(new LatLng(m_currentLatLng.latitude, m_currentLatLng.longitude)).radius(m_iCurrentRaduisSearchInMeters).strokeColor(getResources().getColor(R.color.black)));
                }
                else
                {
                    // Station-name and zip results are framed by the station points; city results
                    // by the first contour of the first city polygon when city data exists,
                    // otherwise by the points.
                    if(m_iCurrentTypeSearch == SEARCH_BY_STATION_NAME || m_iCurrentTypeSearch == SEARCH_BY_ZIPCODE)
                    {
                        m_Map.animateCamera(Tools.getCameraUpdateFromSimpleLine(arrLatLng));
                    }
                    else
                    {
                        // change to the first polygon city
                        if(WarehouseData.getIntance().m_CityDataList.m_arrCityData != null &&
                                !WarehouseData.getIntance().m_CityDataList.m_arrCityData.isEmpty())
                        {
                            m_Map.animateCamera(Tools.getCameraUpdateFromMultiLine(WarehouseData.getIntance().m_CityDataList.m_arrCityData.get(0).contour.coordinates));
                        }
                        else
                        {
                            m_Map.animateCamera(Tools.getCameraUpdateFromSimpleLine(arrLatLng));
                        }
                    }
                }

                // Display message number of find garage
                {
                    // The count picks the wording: 1 gives the singular, and exactly 200 adds the
                    // maximum-reached line except for station-name searches. Locale.US keeps the
                    // digits in ASCII.
                    String messageToDisplay;
                    String formatString = "%d garages trouvé";
                    if(WarehouseData.getIntance().m_arrListRepairStationData.size() == 1)
                    {
                        formatString = "%d garage trouvé";
                    }
                    else if(WarehouseData.getIntance().m_arrListRepairStationData.size() == 200)
                    {
                        // Except for search by station name, indicate that the limit is reached
                        if(m_iCurrentTypeSearch != SEARCH_BY_STATION_NAME)
                        {
                            formatString = "%d garages trouvé.\nNombre maximal de garages atteint.";
                        }
                    }
                    messageToDisplay = String.format(Locale.US, formatString, WarehouseData.getIntance().m_arrListRepairStationData.size());
                    Toast toast = Toast.makeText(m_currentContext, messageToDisplay, Toast.LENGTH_SHORT);
                    toast.show();
                }

                // La barre de rayon n'est affichée que pour la recherche par position
                if(m_iCurrentTypeSearch != SEARCH_BY_POSITION)
                {
                    m_RangeSeekbarRaduisSearch.setVisibility(View.GONE);
                    m_tvRaduisSearch.setVisibility(View.GONE);
                }
                else
                {
                    m_RangeSeekbarRaduisSearch.setVisibility(View.VISIBLE);
                    m_tvRaduisSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Handles the end of a station request, posting dialog and marker work with runOnUiThread. On
     * success the search is saved, then one of three paths runs: a city search with several cities
     * asks the user to choose one; other searches up to SEARCH_BY_ZIPCODE fetch the single city's
     * outline; the rest redraw markers. The progress dialog stays up only while a city request is
     * running, because GetDataCityFinish dismisses it then.
     */
    @Override
    public void GetDataAsyncTaskFinish(boolean a_bIsAllOk, HashMap<String, String> a_hashMapCity)
    {
        // In all case, clear city data
        WarehouseData.getIntance().m_CityDataList.m_arrCityData.clear();

        // Dismiss dialog data because maybe there are another asynctask dialog aftee
        boolean shouldDismissDataProgressDialog = true;

        if( a_bIsAllOk )
        {
            // Save SharedPreference
            SharedPreferences.Editor editor = m_sharedPref.edit();
            editor.putInt(getString(R.string.RefTypeSearchPrefId), m_iCurrentTypeSearch);
            editor.putInt(getString(R.string.RefRaduisSearchSharedPrefId), m_iCurrentRaduisSearchInMeters);
            editor.putString(getString(R.string.RefSearchStringPrefId), m_strCurrentSearchString);
            editor.putString(getString(R.string.RefLatitudeSharedPrefId), String.valueOf(m_currentLatLng.latitude));
            editor.putString(getString(R.string.RefLongitudeSharedPrefId), String.valueOf(m_currentLatLng.longitude));
            editor.apply();

            // Each map value holds a zip code followed by " -" and more text; the part before " -"
            // is the zip code used for filtering, so "12345 - Name" gives "12345".
            if(a_hashMapCity.size() > 1 && m_iCurrentTypeSearch == SEARCH_BY_CITY)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // La liste de value
                        List<String> listValue = new ArrayList<>();
                        for (Map.Entry<String, String> pair : a_hashMapCity.entrySet())
                        {
                            String city = pair.getValue();
                            listValue.add(city);
                        }
                        final CharSequence[] value = listValue
                                .toArray(new CharSequence[listValue.size()]);
                        // A one-element array lets the inner listener change the index; it starts
                        // at 0, the preselected item, so pressing OK without touching the list
                        // picks the first city.
                        final int [] iIndexChoice = {0};

                        AlertDialog.Builder builder = new AlertDialog.Builder(m_currentContext);
                        builder.setTitle(getString(R.string.SelectCity))
                                .setSingleChoiceItems(value, 0, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                iIndexChoice[0] = which;
                            }
                        })
                                // Set the action buttons
                                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        String zipCode = value[iIndexChoice[0]].toString();
                                        zipCode = zipCode.substring(0, zipCode.indexOf(" -"));

                                        // Suppress value else selected
                                        ArrayList<RepairStationData> newListRepairStationData = new ArrayList<RepairStationData>();
                                        int iId = 0;
                                        for(RepairStationData data : WarehouseData.getIntance().m_arrListRepairStationData)
                                        {
                                            if(data.m_strCodePostal.equals(zipCode))
                                            {
                                                // Update NewId
                                                data.m_iId = iId;
                                                newListRepairStationData.add(data);
                                                iId++;
                                            }
                                        }

                                        // Affect new data list
                                        WarehouseData.getIntance().m_arrListRepairStationData.clear();
                                        WarehouseData.getIntance().m_arrListRepairStationData.addAll(newListRepairStationData);

                                        dialog.dismiss();

                                        // StartDataCity returns true only when no city request was
                                        // started. Otherwise GetDataCityFinish dismisses the
                                        // progress dialog, shown again for that request.
                                        ShowProgressDialog();
                                        if(StartDataCity(zipCode))
                                        {
                                            DismissProgressDialog();
                                        }
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            }
            else if(m_iCurrentTypeSearch <= SEARCH_BY_ZIPCODE)
            {
                // Get the first city is the zip code is unic
                String zipCode = a_hashMapCity.values().iterator().next();
                zipCode = zipCode.substring(0, zipCode.indexOf(" -" ));
                // False means a city request was started and will dismiss the dialog itself.
                shouldDismissDataProgressDialog = StartDataCity(zipCode);
            }
            else
            {
                UpdateMarkers();
            }
        }
        else    // Display errors
        {
            // Shows the last error of the task that just ended; the progress dialog is still
            // dismissed below.
            runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(m_currentContext)
                            .setTitle(getString(R.string.titleDlgInfo) )
                            .setMessage(m_GetRepairStationDataAsyncTask.getLastError())
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            })
                            .setIconAttribute(android.R.attr.alertDialogIcon)
                            .show();
                }
            });
        }

       if(shouldDismissDataProgressDialog)
        {
            DismissProgressDialog();
        }
    }

    /**
     * For city and zip searches this starts the outline request and returns false; for any other
     * type it redraws markers at once and returns true. Callers use the result to know whether
     * they must dismiss the progress dialog. For a city search an empty zip code asks by city name
     * alone.
     */
    private boolean StartDataCity(String a_strZipCode)
    {
        switch (m_iCurrentTypeSearch)
        {
            // Search by city name
            case SEARCH_BY_CITY:
                m_GetCityDataAsyncTask = new GetCityDataAsyncTask(this, this);
                if(a_strZipCode.isEmpty() )
                {
                    m_GetCityDataAsyncTask.InitRequestByCityName(m_strCurrentSearchString);
                }
                else
                {
                    m_GetCityDataAsyncTask.InitRequestByCityNameAndZipCode(m_strCurrentSearchString, a_strZipCode);
                }
                break;

            case SEARCH_BY_ZIPCODE:
                m_GetCityDataAsyncTask = new GetCityDataAsyncTask(this, this);
                m_GetCityDataAsyncTask.InitRequestByZipCode(m_strCurrentSearchString);
                break;

            default:
                m_GetCityDataAsyncTask = null;
        }

        if( m_GetCityDataAsyncTask != null)
        {
            m_GetCityDataAsyncTask.start();
            return false;
        }
        else
        {
            UpdateMarkers();
            return true;
        }
    }

    /**
     * Clearing the flag first cancels a show still waiting in ShowProgressDialog; both methods are
     * synchronized on the activity.
     */
    public synchronized void DismissProgressDialog()
    {
        m_bAskShowProgressDialog = false;
        if( this.m_dialogProgressGetData != null)
        {
            this.m_dialogProgressGetData.dismiss();
        }
    }

    /**
     * Shows the dialog 500 ms later, and only if no dismiss came in between, so short requests
     * show nothing. new Handler() binds to the Looper of the calling thread, so the caller's
     * thread must have one.
     */
    public synchronized void ShowProgressDialog()
    {
        final Handler handler = new Handler();
        m_bAskShowProgressDialog = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(m_dialogProgressGetData != null && m_bAskShowProgressDialog)
                {
                    m_dialogProgressGetData.show();
                }
            }
        }, 500);
    }

    /**
     * Returning true consumes the click, so the map does not move the camera itself. With GPS on,
     * the last known location becomes a position search; otherwise GpsUtils is asked to turn GPS
     * on and nothing is searched until the next click.
     */
    @Override
    public boolean onMyLocationButtonClick()
    {
        if(m_GpsUtils.GpsStatus())
        {
            getCurrentLocation();
        }
        else
        {
            m_GpsUtils.turnGPSOn(this);
        }

        return true;
    }

    /**
     * GpsUtils reports the GPS state here; nothing is done with it, so after turning GPS on the
     * user presses the button again.
     */
    @Override
    public void gpsStatus(boolean isGPSEnable)
    {

    }

    /**
     * Only reached from the my-location button, which onMapReady enables only when the stored flag
     * says the permission is granted. getLastLocation can give null when no location is cached,
     * and then nothing happens; a location is handled exactly like a long press.
     */
    @SuppressLint("MissingPermission")
    public void getCurrentLocation() {

        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>()
                {
                    @Override
                    public void onSuccess(Location location)
                    {
                        if (location != null)
                        {
                            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude() );
                            onMapLongClick(latLng);
                        }
                    }
                });
    }

    /**
     * Items get no ids; onMenuItemSelected matches them by title, so both methods must use the
     * same string resources.
     */
    @Override
    public boolean onPrepareMenu(NavigationMenu navigationMenu)
    {
        navigationMenu.add(getString(R.string.SearchByZipCode)).setIcon(R.drawable.ic_search);
        navigationMenu.add(getString(R.string.SearchByCity)).setIcon(R.drawable.ic_search);
        navigationMenu.add(getString(R.string.SearchByStationName)).setIcon(R.drawable.ic_search);

        //Call this to display menu, returning false will prevent menu being shown.
        return true;
    }

    /**
     * A title that matches none keeps the previous type, and DisplayDlgSearch then opens the
     * dialog for that type, or returns for a position search.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem)
    {
        if( TextUtils.equals(menuItem.getTitle(), getString(R.string.SearchByZipCode)))
        {
            m_iCurrentTypeSearch = SEARCH_BY_ZIPCODE;
        }
        else if( TextUtils.equals(menuItem.getTitle(), getString(R.string.SearchByCity)))
        {
            m_iCurrentTypeSearch = SEARCH_BY_CITY;
        }
        else if( TextUtils.equals(menuItem.getTitle(), getString(R.string.SearchByStationName )))
        {
            m_iCurrentTypeSearch = SEARCH_BY_STATION_NAME;
        }
        DisplayDlgSearch();
        return true;
    }

    @Override
    public void onMenuClosed() {}

    /**
     * Starts a position search at the pressed point with the current radius; the point is saved
     * only once the request succeeds.
     */
    @Override
    public void onMapLongClick(LatLng latLng)
    {
        m_iCurrentTypeSearch = SEARCH_BY_POSITION;
        m_currentLatLng = latLng;
        getData();
    }

    /**
     * Opens the details screen with the item's id, which the city filter may have renumbered to
     * match the filtered list.
     */
    @Override
    public void onClusterItemInfoWindowClick(MarkerMapItem markerMapItem)
    {
        Intent intent = new Intent(this, DetailsRepairStationActivity.class);
        intent.putExtra(getString(R.string.DataId) ,markerMapItem.getId());
        startActivity(intent);
    }

    /**
     * Returning false lets the default marker handling run, such as opening the info window; the
     * stored item tells getCurrentMarkerMapItem callers which station was chosen.
     */
    @Override
    public boolean onClusterItemClick(MarkerMapItem markerMapItem)
    {
        // Update current marker selected
        m_currentMarkerMapItem = markerMapItem;
        return false;
    }

    @Override
    public MarkerMapItem getCurrentMarkerMapItem() {
        return m_currentMarkerMapItem;
    }

    /**
     * View click handler; the list screen is told to show distances only for position searches,
     * the only ones with a center.
     */
    public void onClickList(View view)
    {
        Intent intent = new Intent(this, RepairStationListActivity.class);
        intent.putExtra(getString(R.string.IsDataWithDistanceId), m_iCurrentTypeSearch == SEARCH_BY_POSITION);
        startActivity(intent);
    }

    public void onSettings(View view)
    {
        Intent i = new Intent(this, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * Opens the entry dialog for the current type with a matching keyboard and completion list,
     * and the text comes back through ResearchDataEnterFinish. A position search returns without a
     * dialog, and station names get the empty array because they have no completion.
     */
    protected void DisplayDlgSearch()
    {
        EditText input = new EditText(this);
        input.requestFocus();
        String title = "Title";
        int iInputType = 0;
        String[] arrStrcompletion = {};

        switch(m_iCurrentTypeSearch)
        {
            case SEARCH_BY_CITY:
                iInputType = InputType.TYPE_CLASS_TEXT;
                title = getString(R.string.SearchByCity);
                arrStrcompletion = WarehouseData.getIntance().m_ListStrCityName != null ?
                        WarehouseData.getIntance().m_ListStrCityName.toArray(new String[WarehouseData.getIntance().m_ListStrCityName.size()]) : arrStrcompletion;
                break;
            case SEARCH_BY_ZIPCODE:
                iInputType = InputType.TYPE_CLASS_NUMBER;
                title = getString(R.string.SearchByZipCode);
                arrStrcompletion = WarehouseData.getIntance().m_ListStrZipCode != null ?
                        WarehouseData.getIntance().m_ListStrZipCode.toArray(new String[WarehouseData.getIntance().m_ListStrZipCode.size()]) : arrStrcompletion;
                break;
            case SEARCH_BY_STATION_NAME:
                iInputType = InputType.TYPE_CLASS_TEXT;
                title = getString(R.string.SearchByStationName);
                // No completion for this type
                break;
            default:
                return;
        }

        EnterDataDialog enterDataDialog = new EnterDataDialog(this, title, iInputType, arrStrcompletion, this);
        enterDataDialog.show();
    }

    /**
     * For zip searches the text must contain " -", as in the completion entries; the part before
     * it is parsed and padded to five digits, so "1000 - X" gives "01000". Without " -" an error
     * dialog is shown and no request starts. Other types keep the text as typed.
     */
    @Override
    public void ResearchDataEnterFinish(final String a_strFinish)
    {
        if(m_iCurrentTypeSearch == SEARCH_BY_ZIPCODE)
        {
            int iPos = a_strFinish.indexOf(" -");
            // The zip code is the part before " -"
            if( iPos > -1)
            {
                m_strCurrentSearchString = String.format("%05d", Integer.parseInt(a_strFinish.substring(0, iPos )));
            }
            else    // Error, the zip code is invalide
            {
                runOnUiThread(new Runnable() {
                    public void run() {
                        String strMessage = String.format(m_currentContext.getString(R.string.ZipcodeInvalide), a_strFinish);
                        new AlertDialog.Builder(m_currentContext)
                                .setTitle(getString(R.string.titleDlgInfo) )
                                .setMessage(strMessage)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                    }
                                })
                                .setIconAttribute(android.R.attr.alertDialogIcon)
                                .show();
                    }
                });
                return;
            }
        }
        else
        {
            m_strCurrentSearchString = a_strFinish;
        }
        getData();
    }

    @Override
    public void GetAutocompletionDataFinish() {

    }

    /**
     * Ends the outline request: closes the dialog, rebuilds the markers and draws the outline only
     * on success. UpdateMarkers posts its own runOnUiThread, which runs at once when already on
     * the UI thread, so its m_Map.clear happens before DrawLines adds the lines.
     */
    @Override
    public void GetDataCityFinish(final boolean a_bResult)
    {
        DismissProgressDialog();
        runOnUiThread(new Runnable()
        {
            public void run() {
                UpdateMarkers();    // to rewrite icons
                if(a_bResult)
                {
                    DrawLines();    // draw city contour
                }

            }
        });
    }

    /**
     * Draws every ring of every city polygon in WarehouseData as a black polyline 8 px wide. Only
     * the last polyline is tracked, so the remove here drops just that one; the rest are removed
     * by m_Map.clear in UpdateMarkers, which runs first.
     */
    private void DrawLines()
    {
        // Remove polyline
        if(m_currentPolyline != null)
        {
            m_currentPolyline.remove();
        }

        for(CityData polygon : WarehouseData.getIntance().m_CityDataList.m_arrCityData)
        {
            for(ArrayList<ArrayList<Double>> arrArrLine : polygon.contour.coordinates)
            {
                // A new PolylineOptions for each ring keeps separate rings from being joined into
                // one line.
                addOneLineOnMap( arrArrLine, new PolylineOptions().width(8).color(getResources().getColor(R.color.black)));
            }
        }
    }

    /**
     * Adds one ring to the map: item.get(1) is the latitude and item.get(0) the longitude, so
     * [10.0, 20.0] gives LatLng(20.0, 10.0).
     */
    private void addOneLineOnMap(ArrayList<ArrayList<Double>> a_arrArrLine, PolylineOptions a_polyLineOptions)
    {
        // Coordinates are stored as [longitude, latitude]
        for(ArrayList<Double> item : a_arrArrLine)
        {
            LatLng latLng = new LatLng(item.get(1), item.get(0));
            a_polyLineOptions.add(latLng);
        }

        // Overwrites the reference, so after DrawLines it holds only the last ring added.
        m_currentPolyline = m_Map.addPolyline(a_polyLineOptions);
    }
}
