// Stand-in for the EasySettings library (not the real library), written from the app's calls.
package com.valrevio.or_dvir.easysettings.pojos;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.valrevio.or_dvir.easysettings.R;

import java.util.ArrayList;
import java.util.Arrays;

/** Static helpers: settings list, defaults, preference file and rows. */
public final class EasySettings {

    private EasySettings() {}

    public interface OnBasicSettingsClickListener {
        void onBasicSettingsClick(String key);
    }

    public static ArrayList<SettingsObject> createSettingsArray(SettingsObject... objects) {
        return new ArrayList<SettingsObject>(Arrays.asList(objects));
    }

    /** Stores each entry's default value, only when its key is not stored yet. */
    public static void initializeSettings(Context context, ArrayList<SettingsObject> list) {
        SharedPreferences prefs = retrieveSettingsSharedPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (SettingsObject object : list) {
            String key = object.getKey();
            String value = object.getDefaultValue();
            if (key != null && value != null && !prefs.contains(key)) {
                editor.putString(key, value);
            }
        }
        editor.commit();
    }

    public static SharedPreferences retrieveSettingsSharedPrefs(Context context) {
        return context.getSharedPreferences(
                context.getString(R.string.sharedPreferencesSettingsName), Context.MODE_PRIVATE);
    }

    /** Adds one row per entry to the container, in list order. */
    public static void inflateSettingsLayout(Context context, ViewGroup container,
                                             ArrayList<SettingsObject> list,
                                             OnBasicSettingsClickListener listener) {
        for (SettingsObject object : list) {
            container.addView(object.createView(context, container, listener));
        }
    }
}
