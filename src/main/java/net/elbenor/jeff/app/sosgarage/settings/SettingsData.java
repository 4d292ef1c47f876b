/*
 * Builds the app's settings screen model once per process: two sort choices and five plain
 * entries, grouped under two headers. The private constructor resolves every label, key and option
 * from the string resources of the context first passed to getIntance. It assembles the objects
 * into an array, converts that array into the list kept in m_mySettingsList, then hands the list
 * to EasySettings with the same context. Callers read m_mySettingsList after getIntance; nothing
 * rebuilds it, so text resolved at first construction stays as it was.
 */
package net.elbenor.jeff.app.sosgarage.settings;

import android.content.Context;

import com.valrevio.or_dvir.easysettings.pojos.BasicSettingsObject;
import com.valrevio.or_dvir.easysettings.pojos.EasySettings;
import com.valrevio.or_dvir.easysettings.pojos.HeaderSettingsObject;
import com.valrevio.or_dvir.easysettings.pojos.SettingsObject;
import com.valrevio.or_dvir.easysettings_dialogs.pojos.ListSettingsObject;

import java.util.ArrayList;
import java.util.Map;

import net.elbenor.jeff.app.sosgarage.R;

public class SettingsData {

    // Singleton
    private static SettingsData m_instance = null;

    public ArrayList<SettingsObject> m_mySettingsList;
    private Context m_context;
    private Map<String,Integer> m_mapStrMapType;

    /**
     * Lazily creates the single instance; the context given on later calls is ignored, since only
     * the first one reaches the constructor.
     */
    public static SettingsData getIntance(Context p_context)
    {
        if(m_instance == null)
        {
            m_instance = new SettingsData(p_context);
        }
        return m_instance;
    }

    // Private constructor
    private SettingsData(Context p_context)
    {
        // The stored context serves the resource lookups in this constructor and the settings
        // initialisation at its end.
        this.m_context = p_context;

        // Options of the review sort list, kept in the order they are offered; the first one is
        // also passed as that list's starting choice below.
        ArrayList<String> optionsAvisSort = new ArrayList<String>();
        optionsAvisSort.add(this.m_context.getString(R.string.SortAvisByMoreRecent));
        optionsAvisSort.add(this.m_context.getString(R.string.SortAvisByMoreOld));
        optionsAvisSort.add(this.m_context.getString(R.string.SortAvisByTheBestStarNumberInfirst));
        optionsAvisSort.add(this.m_context.getString(R.string.SortAvisByTheWorstStarNumberInfirst));

        // Options of the repair station sort list; the first, sorting by star, is again the
        // starting choice passed to its builder.
        ArrayList<String> optionsRepairStationSort = new ArrayList<String>();
        optionsRepairStationSort.add(this.m_context.getString(R.string.SortRepairStationByStar));
        optionsRepairStationSort.add(this.m_context.getString(R.string.SortRepairStationByAvis));
        optionsRepairStationSort.add(this.m_context.getString(R.string.SortRepairStationByName));

        // Array order is display order: each header is followed by the entries it groups. Each
        // list builder takes a key, a title, a starting choice that is one of its option strings,
        // the options and the confirm button text. setUseValueAsSummary shows the chosen value
        // under the title.
        SettingsObject[] settings = new SettingsObject[] {
                // Sort category
                new HeaderSettingsObject.Builder( this.m_context.getString(R.string.PreferenceCategoryTittleSort) ).build(),
                new ListSettingsObject.Builder( this.m_context.getString(R.string.SortRepairStationByCriteriaKey) , this.m_context.getString(R.string.PreferenceSortRepairStationByCriteria), this.m_context.getString(R.string.SortRepairStationByStar), optionsRepairStationSort, this.m_context.getString(R.string.OK) )
                        .setUseValueAsSummary()
                        .setIcon(android.R.drawable.ic_menu_sort_by_size)
                        .build(),
                new ListSettingsObject.Builder( this.m_context.getString(R.string.SortAvisByCriteriaKey) , this.m_context.getString(R.string.PreferenceSortAvisByCriteria), this.m_context.getString(R.string.SortAvisByMoreRecent), optionsAvisSort, this.m_context.getString(R.string.OK) )
                        .setUseValueAsSummary()
                        .setIcon(android.R.drawable.ic_menu_sort_by_size)
                        .build(),

                // Other category
                new HeaderSettingsObject.Builder( this.m_context.getString(R.string.PreferenceCategoryTittleOther)).build(),
                new BasicSettingsObject.Builder( this.m_context.getString(R.string.toGooglePlayKey) , this.m_context.getString(R.string.toGoPlayStoreTitle) )
                        .setIcon(android.R.drawable.ic_menu_edit)
                        .build(),
                new BasicSettingsObject.Builder( this.m_context.getString(R.string.shareAppKey) , this.m_context.getString(R.string.shareAppTitle) )
                        .setIcon(android.R.drawable.ic_menu_share)
                        .build(),
                new BasicSettingsObject.Builder( this.m_context.getString(R.string.releaseNoteKey) , this.m_context.getString(R.string.releaseNoteTitle) )
                        .setIcon(R.drawable.ic_release_note)
                        .build(),
                new BasicSettingsObject.Builder( this.m_context.getString(R.string.privacyPolicyKey) , this.m_context.getString(R.string.privacyPolicyTitle) )
                        .setIcon(R.drawable.ic_privacy)
                        .build(),
                new BasicSettingsObject.Builder( this.m_context.getString(R.string.aboutKey) , this.m_context.getString(R.string.aboutTitle) )
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .build(),
        };

        // list of the settings objects
        this.m_mySettingsList = EasySettings.createSettingsArray(settings);

        // initialize the settings manager
        EasySettings.initializeSettings(this.m_context, this.m_mySettingsList);
    }
}
