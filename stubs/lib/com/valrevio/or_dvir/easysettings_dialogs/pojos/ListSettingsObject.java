// Stand-in for the EasySettings-dialogs library (not the real library), written from the app's calls.
package com.valrevio.or_dvir.easysettings_dialogs.pojos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.valrevio.or_dvir.easysettings.pojos.EasySettings;
import com.valrevio.or_dvir.easysettings.pojos.SettingsObject;

import java.util.ArrayList;

/** A row whose click opens a single-choice dialog; the chosen option string is stored under the key. */
public class ListSettingsObject extends SettingsObject {
    private final String defaultValue, positiveButtonText;
    private final ArrayList<String> options;
    private final boolean useValueAsSummary;

    private ListSettingsObject(Builder builder) {
        super(builder.key, builder.title, builder.icon);
        this.defaultValue = builder.defaultValue;
        this.options = new ArrayList<String>(builder.options);
        this.positiveButtonText = builder.positiveButtonText;
        this.useValueAsSummary = builder.useValueAsSummary;
    }

    @Override
    public String getDefaultValue() { return defaultValue; }

    @Override
    protected View createView(final Context context, ViewGroup container,
                              EasySettings.OnBasicSettingsClickListener listener) {
        final View row = inflateBasicRow(context, container, summary(context));
        row.setOnClickListener(v -> showDialog(context, row));
        return row;
    }

    private String storedValue(Context context) {
        return EasySettings.retrieveSettingsSharedPrefs(context).getString(getKey(), defaultValue);
    }

    private String summary(Context context) {
        return useValueAsSummary ? storedValue(context) : null;
    }

    private void showDialog(final Context context, final View row) {
        final int[] chosen = {options.indexOf(storedValue(context))};
        new AlertDialog.Builder(context)
                .setTitle(getTitle())
                .setSingleChoiceItems(options.toArray(new String[0]), chosen[0],
                        (dialog, which) -> chosen[0] = which)
                .setPositiveButton(positiveButtonText, (dialog, which) -> {
                    if (chosen[0] >= 0) {
                        EasySettings.retrieveSettingsSharedPrefs(context).edit()
                                .putString(getKey(), options.get(chosen[0])).commit();
                        setRowSummary(row, summary(context));
                    }
                })
                .show();
    }

    public static class Builder {
        private final String key, title, defaultValue, positiveButtonText;
        private final ArrayList<String> options;
        private boolean useValueAsSummary;
        private int icon;

        public Builder(String key, String title, String defaultValue, ArrayList<String> options,
                       String positiveButtonText) {
            this.key = key;
            this.title = title;
            this.defaultValue = defaultValue;
            this.options = options;
            this.positiveButtonText = positiveButtonText;
        }

        public Builder setUseValueAsSummary() { useValueAsSummary = true; return this; }

        public Builder setIcon(int drawableRes) { icon = drawableRes; return this; }

        public ListSettingsObject build() { return new ListSettingsObject(this); }
    }
}
