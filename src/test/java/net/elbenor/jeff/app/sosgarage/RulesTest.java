/*
 * Checks the building blocks the screens rely on. Most tests call the classes directly: the
 * reading of a station record into RepairStationData, the camera helpers in Tools, CSVFileParser,
 * the image cache after a failed download, and the ordering by stars and review count. The last
 * test drives the main activity through a city search while the communes service cannot be
 * reached.
 */
package net.elbenor.jeff.app.sosgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.elbenor.jeff.app.sosgarage.data.Comparator.GarageNoteAndAvisComparator;
import net.elbenor.jeff.app.sosgarage.data.RepairStationData;
import net.elbenor.jeff.app.sosgarage.tools.CSVFileParser;
import net.elbenor.jeff.app.sosgarage.tools.CacheStoreImage;
import net.elbenor.jeff.app.sosgarage.tools.Tools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: station records, camera framing, the CSV lists and the ordering. */
public class RulesTest extends AppTestBase {

    /**
     * Builds a record with the keys setBasicData reads, including the key spelled "adress", with
     * coordinates and text kept as strings. The note is passed in as either a String or a number
     * so both forms are exercised.
     */
    private static HashMap<String, Object> station(String zip, Object note) {
        HashMap<String, Object> adress = new HashMap<>();
        adress.put("latitude", "44.6");
        adress.put("longitude", "4.39");
        adress.put("PostalCodeNumber", zip);
        adress.put("ThoroughfareName", "1 Rue Neuve");
        adress.put("localityName", "Aubenas");
        HashMap<String, Object> record = new HashMap<>();
        record.put("id", 7);
        record.put("image", "http://127.0.0.1/x.png");
        record.put("name", "Garage");
        record.put("telephone", "");
        record.put("note", note);
        record.put("adress", adress);
        return record;
    }

    @Test
    public void stationRecordsAreReadOrRejectedWhole() {
        Context context = RuntimeEnvironment.getApplication();
        RepairStationData data = new RepairStationData();
        // The zip "1000" gives the department "01", and the note "4.7" becomes 4, so the fraction
        // is dropped rather than rounded.
        assertTrue(data.setBasicData(station("1000", "4.7")));
        assertEquals("01", data.m_strDepartement);
        assertEquals(4, data.m_iNote);
        // The record carries no review count, so the snippet reports 0 reviews.
        assertTrue(data.getSnippet(context).contains("Note de 4/5 avec 0 avis"));

        // A zip that is not numeric or a missing name makes the whole record fail, with
        // setBasicData returning false.
        assertFalse(new RepairStationData().setBasicData(station("CEDEX", "3")));
        HashMap<String, Object> noName = station("07200", "3");
        noName.remove("name");
        assertFalse(new RepairStationData().setBasicData(noName));

        RepairStationData unrated = new RepairStationData();
        unrated.setBasicData(station("07200", 0));
        // With a note of 0 the snippet has no rating line, only street, zip with city, a blank
        // line and the details prompt.
        assertEquals("1 Rue Neuve\n07200 Aubenas\n\n" + context.getString(R.string.MoreDetails), unrated.getSnippet(context));
    }

    @Test
    public void cameraFramesOnePointByZoomAndSeveralByBounds() {
        // One point is centred at zoom 15. Two or more points are framed by their bounds with 150
        // pixels of padding.
        CameraUpdate one = Tools.getCameraUpdateFromSimpleLine(new ArrayList<>(Arrays.asList(new LatLng(44.6, 4.3))));
        assertEquals(new LatLng(44.6, 4.3), one.getTarget());
        assertEquals(15, one.getZoom(), 0);

        CameraUpdate several = Tools.getCameraUpdateFromSimpleLine(new ArrayList<>(Arrays.asList(new LatLng(44.6, 4.3), new LatLng(44.7, 4.5))));
        assertEquals(new LatLng(44.6, 4.3), several.getBounds().southwest);
        assertEquals(new LatLng(44.7, 4.5), several.getBounds().northeast);
        assertEquals(150, several.getPadding());

        // Ring points are [longitude, latitude] pairs. From (4.5, 44.6) and (4.3, 44.8), the
        // southwest corner (44.6, 4.3) and the northeast corner (44.8, 4.5) mix coordinates taken
        // from different points. An empty contour gives null.
        ArrayList<ArrayList<Double>> ring = new ArrayList<>();
        ring.add(new ArrayList<>(Arrays.asList(4.5, 44.6)));
        ring.add(new ArrayList<>(Arrays.asList(4.3, 44.8)));
        ArrayList<ArrayList<ArrayList<Double>>> contour = new ArrayList<>();
        contour.add(ring);
        CameraUpdate city = Tools.getCameraUpdateFromMultiLine(contour);
        assertEquals(new LatLng(44.6, 4.3), city.getBounds().southwest);
        assertEquals(new LatLng(44.8, 4.5), city.getBounds().northeast);
        assertNull(Tools.getCameraUpdateFromMultiLine(new ArrayList<>()));
    }

    @Test
    public void csvListsAreReadByColumnWithTheFirstLineIncluded() {
        // The input has no header: its first line is data. Fields split on ';' into columns, so
        // column 0 holds the labels and column 1 the codes.
        List<List<String>> columns = new CSVFileParser().read(new ByteArrayInputStream(
                "07200 - Aubenas;07019\n26000 - Valence;26362\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals(Arrays.asList("07200 - Aubenas", "26000 - Valence"), columns.get(0));
        assertEquals(Arrays.asList("07019", "26362"), columns.get(1));
    }

    @Test
    public void anImageThatCouldNotBeDownloadedLeavesNoCacheFile() {
        Context context = RuntimeEnvironment.getApplication();
        // Points at an image name under the XML-RPC server's /images/ path that the server does
        // not have. The check that fileList() is empty assumes the app's files directory started
        // out empty.
        String missing = System.getProperty("sosgarage.xmlrpc.url").replace("/main/xmlrpc.php", "/images/absent.png");
        CacheStoreImage.getInstance().getCacheFile(missing, context);
        assertEquals(0, context.fileList().length);
    }

    @Test
    public void starOrderBreaksTiesByReviewCount() {
        RepairStationData few = new RepairStationData();
        few.m_iNote = 4;
        few.m_strNbAvis = "2";
        RepairStationData many = new RepairStationData();
        many.m_iNote = 4;
        many.m_strNbAvis = "10";
        RepairStationData better = new RepairStationData();
        better.m_iNote = 5;
        List<RepairStationData> list = new ArrayList<>(Arrays.asList(few, many, better));
        list.sort(new GarageNoteAndAvisComparator());
        assertEquals(Arrays.asList(better, many, few), list);
    }

    @Test
    public void unreachableCommunesServiceStillShowsTheStationsWithoutContour() {
        startMain();
        // The property is set after startMain, so the test relies on the URL being read at search
        // time. Local port 9 is used so that the communes request fails.
        System.setProperty("sosgarage.geoapi.url", "http://127.0.0.1:9");
        assertEquals("2 garages trouvé", search(R.string.SearchByCity, "Privas"));
        // Without a contour no polyline is drawn, yet both stations still get markers and the
        // progress dialog must be closed.
        assertTrue(map().getPolylines().isEmpty());
        assertEquals(2, map().getMarkers().size());
        assertFalse(main.m_dialogProgressGetData.isShowing());
    }
}
