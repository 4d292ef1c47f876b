/*
 * Shows one repair station, chosen by an index passed in the launching Intent, by reading its
 * record from the shared WarehouseData list. onCreate fills the name, address, phone, site and
 * mail rows and hides each one that has no value. When the station's note is positive, it also
 * lists the reviews in a RecyclerView, ordered by a saved setting that the two sort buttons then
 * toggle by sorting the station's m_vecIdAvis in place. The map fragment calls onMapReady later to
 * place a marker on the station. The click handlers build share, navigation, calendar, browser,
 * dialer and mail intents from the same record.
 */
package net.elbenor.jeff.app.sosgarage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valrevio.or_dvir.easysettings.pojos.EasySettings;

import java.util.Objects;

import net.elbenor.jeff.app.sosgarage.adapter.RecyclerViewAdapterRepairStationAvis;
import net.elbenor.jeff.app.sosgarage.data.Comparator.AvisDateComparator;
import net.elbenor.jeff.app.sosgarage.data.Comparator.AvisNbrStartComparator;
import net.elbenor.jeff.app.sosgarage.data.RepairStationData;
import net.elbenor.jeff.app.sosgarage.data.WarehouseData;
import net.elbenor.jeff.app.sosgarage.tools.CacheStoreImage;
import net.elbenor.jeff.app.sosgarage.tools.Tools;

public class DetailsRepairStationActivity extends AppCompatActivity implements OnMapReadyCallback
{
private GoogleMap m_Map = null;
/**
 * Set in onCreate from the shared list. onMapReady and every click handler read it, so it has to
 * be in place before the map callback or any click can run.
 */
private RepairStationData m_repairStationData;
private RecyclerView m_RecyclerViewListAvis = null;
private RecyclerView.LayoutManager m_layoutManager;
private RecyclerViewAdapterRepairStationAvis m_recyclerViewAdapterAvis;
/**
 * Holds one of the four sort string resources. It is assigned only in onCreate's review branch,
 * and the sort handlers compare it and replace it on each click.
 */
private String m_strCurrentAvisSortType;
private ImageView m_ivSortByDate;
private ImageView m_ivSortByNote;

    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		EdgeToEdge.enable(this);
        setContentView(R.layout.activity_repair_station_details);
        // Récupération des informations passer dans l'Intent:
        int iIndexInEnvolope = getIntent().getIntExtra(getString(R.string.DataId), 0);
        // Récupération des data du centre:
        m_repairStationData = WarehouseData.getIntance().m_arrListRepairStationData.get(iIndexInEnvolope);
        // Préparation de la map:
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously, so onMapReady runs after the rest of onCreate has
        // finished.
        mapFragment.getMapAsync(this);
 	    // Affichage du nom du centre:
        TextView tvName = findViewById(R.id.tvStationName);
        if (m_repairStationData.m_strName != null) {
            tvName.setText(m_repairStationData.m_strName);
        } else {
            tvName.setVisibility(View.GONE);
        }
        // Récupération de ImageView du tri:
        m_ivSortByDate = findViewById(R.id.ivSortByDate);
        m_ivSortByNote = findViewById(R.id.ivSortByNote);
        // Affichage de l'adresse:
        String strAdresse = "";
        TextView tvAdresse = findViewById(R.id.tvAdress);
        if (m_repairStationData.m_strRue != null)
        {
            strAdresse = m_repairStationData.m_strRue;
            // Postcode and city go on a second line only when both are present and a street
            // exists. With no street, the address stays empty and the row is hidden, even if the
            // city is known.
            if (m_repairStationData.m_strCodePostal != null && m_repairStationData.m_strVille != null)
                strAdresse += "\n" + m_repairStationData.m_strCodePostal  + " " + m_repairStationData.m_strVille;
        }
        if (!strAdresse.isEmpty())
            tvAdresse.setText(strAdresse);
        else
            tvAdresse.setVisibility(View.GONE);
        // Affichage de téléphone:
        LinearLayout llTel = findViewById(R.id.llTel);
        // The row appears only for a non-null, non-empty value. The site and mail rows below use
        // the same test.
        if (m_repairStationData.m_strPhone != null && !m_repairStationData.m_strPhone.isEmpty())
        {
            llTel.setVisibility(View.VISIBLE);
            TextView tvTel = findViewById(R.id.tvTel);
            tvTel.setText(m_repairStationData.m_strPhone);
        }
        else
            llTel.setVisibility(View.GONE);
        // Affichage du site:
        LinearLayout llUrl = findViewById(R.id.llUrl);
        if (m_repairStationData.m_strSiteWeb != null && !m_repairStationData.m_strSiteWeb.isEmpty())
        {
            llUrl.setVisibility(View.VISIBLE);
        	TextView tvUrl = findViewById(R.id.tvUrl);
        	tvUrl.setText(m_repairStationData.m_strSiteWeb);
        }
        else
            llUrl.setVisibility(View.GONE);
        // Affichage du mail:
        LinearLayout llMail = findViewById(R.id.llMail);
        if (m_repairStationData.m_strEmail != null && !m_repairStationData.m_strEmail.isEmpty())
        {
            llMail.setVisibility(View.VISIBLE);
        	TextView tvMail = findViewById(R.id.tvMail);
        	tvMail.setText(m_repairStationData.m_strEmail);
        }
        else
            llMail.setVisibility(View.GONE);
        // Affichage des avis:
        LinearLayout llAvis = findViewById(R.id.llAvis);
        // The review list, the sort state, the adapter and the layout manager are built only when
        // the note is above 0. For a note of 0 or less they stay unset.
        if (m_repairStationData.m_iNote > 0)
        {
            // Ajout des avis à la ListView:
            SharedPreferences settings = EasySettings.retrieveSettingsSharedPrefs(this);
            // Reads the saved review order, with "most recent first" as the default.
            m_strCurrentAvisSortType = settings.getString(getString(R.string.SortAvisByCriteriaKey), getString(R.string.SortAvisByMoreRecent));
            // J'effectue le tri par défaut:
        	if ( m_strCurrentAvisSortType.equals(getString(R.string.SortAvisByMoreRecent)))
        	{
      			// A comparator flag of false gives newest or best first with the down arrow, and
      			// true gives oldest or worst first with the up arrow. A stored value that matches
      			// none of the four leaves the list in its current order.
      			m_repairStationData.m_vecIdAvis.sort(new AvisDateComparator(false));
      			m_ivSortByDate.setImageResource(R.drawable.ic_sort_down);
        	}
        	else if (m_strCurrentAvisSortType.equals(getString(R.string.SortAvisByMoreOld)))
        	{
        		m_repairStationData.m_vecIdAvis.sort(new AvisDateComparator(true));
        		m_ivSortByDate.setImageResource(R.drawable.ic_sort_up);
        	}
        	else if (m_strCurrentAvisSortType.equals(getString(R.string.SortAvisByTheBestStarNumberInfirst)))
        	{
        		m_repairStationData.m_vecIdAvis.sort(new AvisNbrStartComparator(false));
        		m_ivSortByNote.setImageResource(R.drawable.ic_sort_down);
        	}
        	else if (m_strCurrentAvisSortType.equals(getString(R.string.SortAvisByTheWorstStarNumberInfirst)))
        	{
         		m_repairStationData.m_vecIdAvis.sort(new AvisNbrStartComparator(true));
        		m_ivSortByNote.setImageResource(R.drawable.ic_sort_up);
        	}
        	llAvis.setVisibility(View.VISIBLE);
            // Creation des étoiles noir:
            ImageView ivStars = findViewById(R.id.ivStars);
            ivStars.setImageResource(m_repairStationData.getRatingRessourceId());
            TextView tvAvis = findViewById(R.id.tvAvis);
            // Builds the text " sur N avis" from the station's review count string.
            tvAvis.setText(" sur " + m_repairStationData.m_strNbAvis + " avis");
            m_RecyclerViewListAvis = findViewById(R.id.listAvis);
            m_layoutManager = new LinearLayoutManager(this);
            m_RecyclerViewListAvis.setLayoutManager(m_layoutManager);
            // The adapter gets the station index, not the review list. The sort handlers later
            // redraw it with notifyDataSetChanged.
            m_recyclerViewAdapterAvis = new RecyclerViewAdapterRepairStationAvis(this, iIndexInEnvolope);
            m_RecyclerViewListAvis.setAdapter(m_recyclerViewAdapterAvis);
            // Lister prend plus de place
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0, 0.3f);
            // A zero height with weight 0.3 makes the map share vertical space by weight, which
            // leaves more room to the review list.
            mapFragment.getView().setLayoutParams(params);
        }
        else {
            // Les avis ne seront pas affiché donc je cache la ligne de séparation
            View vSeparator = findViewById(R.id.vSeparator);
            // Hides the separator together with the review block, since nothing follows it.
            vSeparator.setVisibility(View.GONE);
            llAvis.setVisibility(View.GONE);
        }
    }

public void onClickShare(View v)
{
	Intent sendIntent = new Intent();
	sendIntent.setAction(Intent.ACTION_SEND);
	// The shared text comes from the record's own getShareData.
	sendIntent.putExtra(Intent.EXTRA_TEXT, m_repairStationData.getShareData(this));
	sendIntent.setType("text/plain");
	// The chooser has a null title, so the system shows its default prompt.
	startActivity(Intent.createChooser(sendIntent, null));
}

public void onClickNavigation(View v)
{ 	
	// The coordinates are narrowed from Double to float and passed with the "driving" mode.
	Tools.StartNavigation(this,
			m_repairStationData.m_dLatitude.floatValue(),
			m_repairStationData.m_dLongitude.floatValue(),
    		"driving");
}

	public void onClickAddCalendar(View v)
	{
		// Save event to calanndar:
		if (m_repairStationData == null)
			return;
		// Saisi d'un extrait du centre:
		String strEventDescription = "";
		// The description stays empty when both phone and email are blank or missing, as onCreate
		// treats them.
		boolean bHasPhone = m_repairStationData.m_strPhone != null && !m_repairStationData.m_strPhone.isEmpty();
		boolean bHasEmail = m_repairStationData.m_strEmail != null && !m_repairStationData.m_strEmail.isEmpty();
		if (bHasPhone || bHasEmail) {
			// With a phone and no email, the description is the opening text, the name and a
			// newline, then the phone label, a space, the number and a newline. No email line
			// follows.
			strEventDescription = getString(R.string.MsgCalandarDescriptionBegin) + m_repairStationData.m_strName + "\n";
			if (bHasPhone)
				strEventDescription += getString(R.string.MsgCalandarDescriptionPhone) + " " + m_repairStationData.m_strPhone + "\n";
			if (bHasEmail)
				strEventDescription += getString(R.string.MsgCalandarDescriptionEmail) + " " + m_repairStationData.m_strEmail;
		}
		// Calendar insert intent with the string extras allDay, title, eventLocation and
		// description. Missing address parts become empty strings, so with all three missing the
		// location is a comma followed by two spaces.
		Intent calIntent = new Intent(Intent.ACTION_INSERT)
				.setType("vnd.android.cursor.item/event")
				.putExtra("allDay", false)
				.putExtra("title", getString(R.string.MsgCalandarTitle) + m_repairStationData.m_strName)
				.putExtra("eventLocation", Objects.toString(m_repairStationData.m_strRue, "") + ", " + Objects.toString(m_repairStationData.m_strCodePostal, "") + " " +  Objects.toString(m_repairStationData.m_strVille, ""))
				.putExtra("description", strEventDescription);
		startActivity(calIntent);
	}

public void onClickWriteComment(View v)
{
    // Appends the station's internal id as the id query parameter of the review page address.
    String url = "http://www.allogarage.fr/ajout-avis.html?id=" + m_repairStationData.m_iInternalId;
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    startActivity(intent);

}

public void onCallCtStation(View v)
{
	// Appel du centre: 
	Intent intentPhone = new Intent(Intent.ACTION_DIAL );
	// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
	intentPhone.setData(Uri.parse("tel:" + m_repairStationData.m_strPhone));
	startActivity(intentPhone);
}

public void onUrlCtStation(View v)
{
	// Chargement du site du centre: 
	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(m_repairStationData.m_strSiteWeb)));
}

public void onMailCtStation(View v)
{
	// Envoi d'un mail au centre: 
	Intent intentMail = new Intent(Intent.ACTION_SENDTO);
	intentMail.setData(Uri.parse("mailto:")); // only email apps should handle this
	// EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in one.
	String[] address = {m_repairStationData.m_strEmail};
	intentMail.putExtra(Intent.EXTRA_EMAIL, address);
	startActivity(intentMail);
}

@Override
public void onMapReady(GoogleMap googleMap)
{
    m_Map = googleMap;
    // Clears the map before the station marker is added.
    m_Map.clear();
    m_Map.getUiSettings().setZoomControlsEnabled(true);
	// Activate user position:
	SharedPreferences sharedPrefs = getSharedPreferences(
			  getString(R.string.SharePreferenceFileNameId), Context.MODE_PRIVATE);
	// The location layer is turned on only when the app's own preference records that location was
	// authorised. The flag defaults to false.
	boolean bAuthorize = sharedPrefs.getBoolean(getString(R.string.RefLocalisationAuthorizationIsOkPrefId), false);
	if (bAuthorize)
		m_Map.setMyLocationEnabled(true);
    // Centrage de la map:
    LatLng pos = new LatLng(m_repairStationData.m_dLatitude, m_repairStationData.m_dLongitude);
    // Loads the station's image from the image cache for use as the marker icon.
    Bitmap b = CacheStoreImage.getInstance().getImage(m_repairStationData.m_strImage, this);
    // Scales the marker image to 120 by 130 pixels without filtering.
    b = Bitmap.createScaledBitmap(b, 120, 130, false);
    m_Map.addMarker(new MarkerOptions().position(pos).icon(BitmapDescriptorFactory.fromBitmap(b)));
    // Centres the camera on the station at zoom level 11.
    m_Map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 11));
}

public void onSortAvisByDate(View v)
{
	// The date button toggles from most recent to oldest and back. If a note order is active, it
	// starts at most recent.
	if (m_strCurrentAvisSortType.equals(getString(R.string.SortAvisByMoreRecent)))
	{
		m_repairStationData.m_vecIdAvis.sort(new AvisDateComparator(true));
		m_strCurrentAvisSortType = getString(R.string.SortAvisByMoreOld);
		m_ivSortByDate.setImageResource(R.drawable.ic_sort_up);
	}
	else if (m_strCurrentAvisSortType.equals(getString(R.string.SortAvisByMoreOld)))
	{
		m_repairStationData.m_vecIdAvis.sort(new AvisDateComparator(false));
		m_strCurrentAvisSortType = getString(R.string.SortAvisByMoreRecent);
		m_ivSortByDate.setImageResource(R.drawable.ic_sort_down);
	}
	else
	{
		m_repairStationData.m_vecIdAvis.sort(new AvisDateComparator(false));
		m_strCurrentAvisSortType = getString(R.string.SortAvisByMoreRecent);
		m_ivSortByDate.setImageResource(R.drawable.ic_sort_down);
	}
	// Resets the other button to the two-arrow icon, so only the active criterion shows a
	// direction.
	m_ivSortByNote.setImageResource(R.drawable.ic_sort_2_arrow);
	// Any item can change position, so the whole set is refreshed. The list then scrolls to the
	// top so the new first review is visible.
	m_recyclerViewAdapterAvis.notifyDataSetChanged();
	m_layoutManager.scrollToPosition(0);
}

public void onSortAvisByNote(View v)
{
	// The note button mirrors the date one: best to worst, worst to best, and from a date order it
	// starts at best first.
	if (m_strCurrentAvisSortType.equals(getString(R.string.SortAvisByTheBestStarNumberInfirst)))
	{
		m_repairStationData.m_vecIdAvis.sort(new AvisNbrStartComparator(true));
		m_strCurrentAvisSortType = getString(R.string.SortAvisByTheWorstStarNumberInfirst);
		m_ivSortByNote.setImageResource(R.drawable.ic_sort_up);
	}
	else if (m_strCurrentAvisSortType.equals(getString(R.string.SortAvisByTheWorstStarNumberInfirst)))
	{
		m_repairStationData.m_vecIdAvis.sort(new AvisNbrStartComparator(false));
		m_strCurrentAvisSortType = getString(R.string.SortAvisByTheBestStarNumberInfirst);
		m_ivSortByNote.setImageResource(R.drawable.ic_sort_down);
	}
	else
	{
		m_repairStationData.m_vecIdAvis.sort(new AvisNbrStartComparator(false));
		m_strCurrentAvisSortType = getString(R.string.SortAvisByTheBestStarNumberInfirst);
		m_ivSortByNote.setImageResource(R.drawable.ic_sort_down);
	}
	m_ivSortByDate.setImageResource(R.drawable.ic_sort_2_arrow);
	m_recyclerViewAdapterAvis.notifyDataSetChanged();
	m_layoutManager.scrollToPosition(0);
}

}
