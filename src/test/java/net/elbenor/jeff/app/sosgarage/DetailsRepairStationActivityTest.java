/*
 * Checks the station details screen. Each test first calls startMain so the station list is
 * loaded. open then builds DetailsRepairStationActivity from an intent carrying the station's
 * position in that list. Helpers read a view's visibility, text or drawable resource id. reviews
 * binds every adapter row by hand into "note|date|text" strings so their order can be asserted.
 * The tests cover the fields shown, the rows hidden for a bare station, the two review sorts and
 * the intent each action starts.
 */
package net.elbenor.jeff.app.sosgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevio.or_dvir.easysettings.pojos.EasySettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DetailsRepairStationActivityTest extends AppTestBase {

    /**
     * Holds the screen from the latest open call. Every helper reads from it, so open must run
     * before them.
     */
    private DetailsRepairStationActivity details;

    private DetailsRepairStationActivity open(String name) {
        Intent intent = new Intent(main, DetailsRepairStationActivity.class);
        // indexOf asserts that the name is in the loaded list, so calling open before startMain
        // fails at this point.
        intent.putExtra(main.getString(R.string.DataId), indexOf(name));
        // setup() runs create, start and resume, so the views are bound before the helpers read
        // them.
        details = Robolectric.buildActivity(DetailsRepairStationActivity.class, intent).setup().get();
        return details;
    }

    private int visibility(int id) {
        return details.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private int image(int id) {
        // getCreatedFromResId returns the resource a drawable was loaded from, which lets tests
        // compare it with R.drawable constants.
        return shadowOf(((ImageView) details.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Each review row as "note|date|text". */
    @SuppressWarnings("unchecked")
    private List<String> reviews() {
        RecyclerView list = details.findViewById(R.id.listAvis);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The adapter is driven directly with a fresh holder of view type 0 per position, so
            // every row is bound whether or not the list has laid it out.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            View row = holder.itemView;
            rows.add(shadowOf(((ImageView) row.findViewById(R.id.imgNoteAvis)).getDrawable()).getCreatedFromResId() + "|"
                    + ((TextView) row.findViewById(R.id.txtDateAvis)).getText() + "|" + ((TextView) row.findViewById(R.id.txtAvis)).getText());
        }
        return rows;
    }

    private List<String> reviewYears() {
        List<String> years = new ArrayList<>();
        for (String row : reviews()) {
            // The greedy ".* " removes everything through the last space, so a date part ending in
            // " 2021" yields "2021".
            years.add(row.split("\\|")[1].replaceAll(".* ", ""));
        }
        return years;
    }

    @Test
    public void ratedStationShowsItsContactsStarsAndReviewsNewestFirst() {
        startMain();
        open("Garage du Centre");
        assertEquals("Garage du Centre", text(R.id.tvStationName));
        assertEquals("12 Boulevard Gambetta\n07200 Aubenas", text(R.id.tvAdress));
        assertEquals("04 75 35 12 34", text(R.id.tvTel));
        assertEquals("http://www.garage-du-centre-aubenas.fr", text(R.id.tvUrl));
        assertEquals("contact@garage-du-centre-aubenas.fr", text(R.id.tvMail));
        assertEquals(View.VISIBLE, visibility(R.id.llAvis));
        assertEquals(R.drawable.ic_rating_4_stars, image(R.id.ivStars));
        // The text starts with a space and carries the review count, which matches the four rows
        // checked below.
        assertEquals(" sur 4 avis", text(R.id.tvAvis));
        List<String> reviews = reviews();
        // Without a saved preference, reviews are ordered by date, newest first.
        assertEquals(Arrays.asList("2021", "2019", "2018", "2016"), reviewYears());
        // The newest review has five stars and a date beginning with the postThe text and " 21 ".
        // Its body is the NoCommentWithNote text, which marks a rating given without a comment.
        assertTrue(reviews.get(0), reviews.get(0).startsWith(R.drawable.ic_rating_5_stars + "|" + details.getString(R.string.postThe) + " 21 "));
        assertTrue(reviews.get(0).endsWith("|" + details.getString(R.string.NoCommentWithNote)));
        // A down arrow on the date sort marks it as the active, descending sort.
        assertEquals(R.drawable.ic_sort_down, image(R.id.ivSortByDate));
        // The details screen has its own map, which holds one marker for the station.
        assertEquals(1, ((com.google.android.gms.maps.StandInMapView) details.getSupportFragmentManager()
                .findFragmentById(R.id.map).getView()).getMap().getMarkers().size());
    }

    @Test
    public void unratedStationWithoutContactsHidesThoseRows() {
        startMain();
        open("Garage Saint-Pierre");
        assertEquals("Garage Saint-Pierre", text(R.id.tvStationName));
        // For a station with no phone, site, mail or rating, those rows and the separator are
        // GONE, so they take no space.
        assertEquals(View.GONE, visibility(R.id.llTel));
        assertEquals(View.GONE, visibility(R.id.llUrl));
        assertEquals(View.GONE, visibility(R.id.llMail));
        assertEquals(View.GONE, visibility(R.id.llAvis));
        assertEquals(View.GONE, visibility(R.id.vSeparator));
    }

    @Test
    public void reviewsFollowTheSettingsOrderAndBothSortsToggle() {
        // The sort preference is written before the screen is built, so the screen opens with the
        // note order. The stored value is the label of the list choice.
        EasySettings.retrieveSettingsSharedPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString("SortAvisByCriteria", "Les meilleures notes d'abord").commit();
        startMain();
        open("Garage du Centre");
        assertTrue(reviews().get(0).startsWith(R.drawable.ic_rating_5_stars + "|"));
        assertTrue(reviews().get(3).startsWith(R.drawable.ic_rating_4_stars + "|"));
        assertEquals(R.drawable.ic_sort_down, image(R.id.ivSortByNote));

        // Tapping the sort that is already active reverses it, so the lowest note comes first and
        // the icon turns up.
        details.findViewById(R.id.llSortAvisByNote).performClick();
        assertTrue(reviews().get(0).startsWith(R.drawable.ic_rating_4_stars + "|"));
        assertEquals(R.drawable.ic_sort_up, image(R.id.ivSortByNote));

        // Switching to the date sort starts it descending again and resets the note icon to the
        // neutral two-way arrow.
        details.findViewById(R.id.llSortAvisByDate).performClick();
        assertEquals(Arrays.asList("2021", "2019", "2018", "2016"), reviewYears());
        assertEquals(R.drawable.ic_sort_down, image(R.id.ivSortByDate));
        assertEquals(R.drawable.ic_sort_2_arrow, image(R.id.ivSortByNote));

        // A second tap on the date sort puts the oldest review first.
        details.findViewById(R.id.llSortAvisByDate).performClick();
        assertEquals(Arrays.asList("2016", "2018", "2019", "2021"), reviewYears());
        assertEquals(R.drawable.ic_sort_up, image(R.id.ivSortByDate));

        // Going back to the note sort restarts it at best first and sets the date icon to neutral.
        details.findViewById(R.id.llSortAvisByNote).performClick();
        assertTrue(reviews().get(0).startsWith(R.drawable.ic_rating_5_stars + "|"));
        assertEquals(R.drawable.ic_sort_2_arrow, image(R.id.ivSortByDate));
    }

    @Test
    public void eachActionStartsItsIntentWithTheStationData() {
        startMain();
        open("Garage du Centre");
        // The decor view covers the whole window, so clickText can find action views by their
        // label.
        View screen = details.getWindow().getDecorView();

        details.findViewById(R.id.llTel).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The dial URI keeps the number exactly as stored, spaces included.
        assertEquals("tel:04 75 35 12 34", call.getData().toString());

        details.findViewById(R.id.llUrl).performClick();
        assertEquals("http://www.garage-du-centre-aubenas.fr", shadowOf(details).getNextStartedActivity().getData().toString());

        details.findViewById(R.id.llMail).performClick();
        Intent mail = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("contact@garage-du-centre-aubenas.fr", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Sharing goes through a chooser, so the text is read from the wrapped EXTRA_INTENT. It
        // must hold the name and address lines and end with a Google Maps search link built from
        // the station's latitude and longitude.
        clickText(screen, details.getString(R.string.ShareData));
        Intent chooser = shadowOf(details).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Garage du Centre\n12 Boulevard Gambetta\n07200 Aubenas\n"));
        assertTrue(shared, shared.endsWith("https://www.google.com/maps/search/?api=1&query=44.6221,4.3915"));

        // Navigation opens Google Maps directions to the same coordinates, with the driving travel
        // mode.
        clickText(screen, details.getString(R.string.ToNavigation));
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=44.6221,4.3915&travelmode=driving",
                shadowOf(details).getNextStartedActivity().getData().toString());

        // The calendar event takes its title and description from the station name, and its
        // location from the address lines joined by a comma.
        clickText(screen, "Agenda");
        Intent event = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Rendez-vous au garage : Garage du Centre", event.getStringExtra("title"));
        assertTrue(event.getStringExtra("description").startsWith("Rendez-vous au garage Garage du Centre\n"));
        assertEquals("12 Boulevard Gambetta, 07200 Aubenas", event.getStringExtra("eventLocation"));

        // Giving a review opens the site's add-review page for the station's id, which is 1 here.
        clickText(screen, "Donner un avis");
        assertEquals("http://www.allogarage.fr/ajout-avis.html?id=1", shadowOf(details).getNextStartedActivity().getData().toString());
    }
}
