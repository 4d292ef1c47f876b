/*
 * Static helpers for the map and sharing screens. They open directions to a point, compute a
 * camera move that frames a set of coordinates, and offer a share chooser whose text depends on
 * the target app. ShareData relies on the two package lookups, mail handlers and the default SMS
 * app, to decide which text each app receives. The other helpers stand alone and keep no state.
 */
package net.elbenor.jeff.app.sosgarage.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Tools {

    /**
     * Probes for the maps app by asking the package manager for its application info; the lookup
     * throws when the package is absent, which maps to false.
     */
    public static boolean isGoogleMapsInstalled(Context p_context)
    {
        try
        {
            p_context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0 );
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    public static void StartNavigation(Context p_context, float p_latitude, float p_longitude, String p_type)
    {
        // The floats are appended in their string form, so 48.85f, 2.35f and "driving" give
        // destination=48.85,2.35&travelmode=driving; p_type is inserted as given, without
        // encoding.
        Intent intentMaps = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + p_latitude + "," + p_longitude + "&travelmode=" + p_type));

        // When the maps app is installed use it, else use the web link.
        if (isGoogleMapsInstalled(p_context)){
            intentMaps.setPackage("com.google.android.apps.maps");
        }

        // Start maps
        p_context.startActivity(intentMaps);
    }

    /**
     * The list must hold at least one point: with none, building the bounds throws. One point
     * gives a view at zoom level 15 centred on it. Two or more points fit the bounds with 150
     * pixels of padding, which needs the map to have been laid out.
     */
    public static CameraUpdate getCameraUpdateFromSimpleLine(ArrayList<LatLng> p_aLatLngs)
    {
        CameraUpdate camUpdate;

        LatLngBounds.Builder builder = LatLngBounds.builder();
        Iterator<LatLng> itLatLng = p_aLatLngs.iterator();

        while(itLatLng.hasNext())
        {
            LatLng latLng = itLatLng.next();
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();

        // If there is just one point then zoom on it
        // else fit the bounds of all the points
        if(p_aLatLngs.size() < 2)
            camUpdate = CameraUpdateFactory.newLatLngZoom(p_aLatLngs.get(0), 15);
        else
            camUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 150);
        return camUpdate;
    }



    /**
     * Lists the package of each activity that handles a mailto: send; the subject and text extras
     * play no part in matching. A package with several such activities appears once per activity.
     */
    public static ArrayList<String> GetPackageNameEmailApp(Context p_context)
    {
        ArrayList<String > emailTypes = new ArrayList<String>();

        PackageManager pm = p_context.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "sujet");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "data");

        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        if (!resInfo.isEmpty()){
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageTmp = ri.activityInfo.packageName;
                emailTypes.add(packageTmp);
            }
        }
        return emailTypes;
    }

    /**
     * Returns at most one package, the default SMS app, and an empty list when the device has
     * none.
     */
    public static ArrayList<String> GetPackageNameSmslApp(Context p_context)
    {
        ArrayList<String> aPackageNameTmp = new ArrayList<String>();
        //-> Recuperation sms prefere
        String packageNameSms = Telephony.Sms.getDefaultSmsPackage(p_context);
        if (packageNameSms != null)
        {
            aPackageNameTmp.add(packageNameSms);
        }
        return aPackageNameTmp;
    }



    /**
     * Opens a chooser whose base intent is an email using the "sujet" and "message" values, with
     * per-app text intents added as initial entries. The map must hold "twitter", "facebook" and
     * "SMS" whenever an app of that kind is installed, since their values are dereferenced. It
     * must also hold "message", "sujet" and "DlgTitle". An empty twitter, facebook or SMS text
     * drops that app.
     */
    public static void ShareData(Context p_context, HashMap<String,String> p_aStringMap)
    {
        /**
         * Recuperation des packages mail
         */
        ArrayList<String > emailTypes = GetPackageNameEmailApp(p_context);

        /**
         * Recuperation des packagesms
         */
        ArrayList<String > smsTypes = GetPackageNameSmslApp(p_context);

        /**
         * Recuperation des packages faisable pour une opwie
         */
        ArrayList<String> aPackageNameShareblae = new ArrayList<String>();
        aPackageNameShareblae.add("com.google.android.apps.plus");
        aPackageNameShareblae.add("com.linkedin.android");
        aPackageNameShareblae.add("com.viadeo.android");
        aPackageNameShareblae.add("com.whatsapp");
        aPackageNameShareblae.add("com.facebook.orca");


        final PackageManager pm = p_context.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);

        // Sorts handlers by visible label, ignoring case, so the added entries are built in
        // alphabetical order; each comparison looks both labels up again.
        Collections.sort(resInfo, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo t1, ResolveInfo t2) {
                String strLabel1 = pm.getApplicationLabel(t1.activityInfo.applicationInfo).toString();
                String strLabel2 = pm.getApplicationLabel(t2.activityInfo.applicationInfo).toString();
                return strLabel1.compareToIgnoreCase(strLabel2);
            }
        });

        List<LabeledIntent> intentList = new ArrayList<>();

        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageTmp = ri.activityInfo.packageName;

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setComponent(new ComponentName(packageTmp, ri.activityInfo.name));
            intent.setType("text/plain");


            // Classification order matters: the twitter substring test wins first, then the
            // Facebook app, then the default SMS app. Remaining apps that are not mail handlers
            // get "message" only when listed in aPackageNameShareblae; com.whatsapp qualifies,
            // while an unlisted package is skipped. Mail handlers are skipped because the
            // chooser's base mailto intent already covers them.
            if(packageTmp.contains("twitter"))
            {
                if(p_aStringMap.get("twitter").isEmpty())
                    continue;
                intent.putExtra(Intent.EXTRA_TEXT, p_aStringMap.get("twitter"));
            }
            else if(packageTmp.contains("com.facebook.katana"))
            {
                if(p_aStringMap.get("facebook").isEmpty())
                    continue;
                intent.putExtra(Intent.EXTRA_TEXT, p_aStringMap.get("facebook"));
            }
            else if(smsTypes.contains(packageTmp))
            {
                if(p_aStringMap.get("SMS").isEmpty())
                    continue;
                intent.putExtra(Intent.EXTRA_TEXT, p_aStringMap.get("SMS"));
            }
            else if(!emailTypes.contains(packageTmp))
            {
                if(aPackageNameShareblae.contains(packageTmp))
                {
                    intent.putExtra(Intent.EXTRA_TEXT, p_aStringMap.get("message"));
                }
                else
                {
                    continue;
                }
            }
            else
            {
                continue;
            }

            // The source package, app label and icon let the chooser show this entry as that app.
            intentList.add(new LabeledIntent(intent, packageTmp, ri.loadLabel(pm), ri.icon));
        }

        /**
         * Add email
         */
        Intent sendEmailIntent = new Intent(Intent.ACTION_SENDTO);
        sendEmailIntent.setData(Uri.parse("mailto:"));
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, p_aStringMap.get("sujet"));
        sendEmailIntent.putExtra(Intent.EXTRA_TEXT, p_aStringMap.get("message"));

        // convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

        p_context.startActivity(Intent.createChooser(sendEmailIntent, p_aStringMap.get("DlgTitle")).putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents));
    }



    /**
     * Returns null for a null or empty list. Each coordinate is read as [longitude, latitude],
     * index 0 then index 1. At least one point overall is needed, since with none the minima stay
     * null and unboxing them into LatLng fails.
     */
    public static CameraUpdate getCameraUpdateFromMultiLine(ArrayList<ArrayList<ArrayList<Double>>> p_listOfMultiLine)
    {
        CameraUpdate camUpdate = null;
        if(p_listOfMultiLine != null && p_listOfMultiLine.size() > 0 )
        {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            Double dMinLatitude = null;
            Double dMinLongitude = null;

            Double dMaxLatitude = null;
            Double dMaxLongitude = null;
            // Find the min and max coordinates of all the lines
            Iterator<ArrayList<ArrayList<Double>>> itFullLine = p_listOfMultiLine.iterator();
            while(itFullLine.hasNext())
            {
                Iterator<ArrayList<Double>> itLatLng = itFullLine.next().iterator();

                while(itLatLng.hasNext())
                {
                    ArrayList<Double> dCoord = itLatLng.next();
                    Double dLatitude = dCoord.get(1);
                    Double dLongitude = dCoord.get(0);

                    // The first point seeds all four extremes, so the comparisons below have
                    // values to unbox.
                    if(dMinLatitude == null)
                    {
                        dMinLatitude = dLatitude;
                        dMaxLatitude = dLatitude;

                        dMinLongitude = dLongitude;
                        dMaxLongitude = dLongitude;
                    }

                    if(dLatitude < dMinLatitude)
                        dMinLatitude = dLatitude;

                    if(dLatitude > dMaxLatitude)
                        dMaxLatitude = dLatitude;

                    if(dLongitude < dMinLongitude)
                        dMinLongitude = dLongitude;

                    if(dLongitude > dMaxLongitude)
                        dMaxLongitude = dLongitude;
                }
            }

            // Only the two corners are included; for points [2.0, 48.0] and [3.0, 49.5] they are
            // (48.0, 2.0) and (49.5, 3.0), the same bounds that including every point would give.
            LatLng latLngMin = new LatLng(dMinLatitude, dMinLongitude);
            LatLng latLngMax = new LatLng(dMaxLatitude, dMaxLongitude);

            builder.include(latLngMin);
            builder.include(latLngMax);
            LatLngBounds bounds = builder.build();
            // Change the camera view point
            camUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 150);
        }

        return camUpdate;
    }
}
