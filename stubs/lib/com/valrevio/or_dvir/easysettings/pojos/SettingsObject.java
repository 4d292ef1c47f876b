// Stand-in for the EasySettings library (not the real library), written from the app's calls.
package com.valrevio.or_dvir.easysettings.pojos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevio.or_dvir.easysettings.R;

/** One entry of the settings screen. */
public abstract class SettingsObject {
    private final String key, title;
    private final int icon;

    protected SettingsObject(String key, String title, int icon) {
        this.key = key;
        this.title = title;
        this.icon = icon;
    }

    /** Preference key; null for headers. */
    public String getKey() { return key; }

    public String getTitle() { return title; }

    /** Value stored by EasySettings.initializeSettings when the key is absent; null stores nothing. */
    public String getDefaultValue() { return null; }

    /** Builds this entry's row for EasySettings.inflateSettingsLayout. */
    protected abstract View createView(Context context, ViewGroup container,
                                       EasySettings.OnBasicSettingsClickListener listener);

    /** Inflates R.layout.basic_settings_object filled with icon, title and summary. */
    protected View inflateBasicRow(Context context, ViewGroup container, String summary) {
        View row = LayoutInflater.from(context).inflate(R.layout.basic_settings_object, container, false);
        ImageView iconView = (ImageView) row.findViewById(R.id.imageView_basicSettingsObject_icon);
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((TextView) row.findViewById(R.id.textView_basicSettingsObject_title)).setText(title);
        setRowSummary(row, summary);
        row.setClickable(true);
        return row;
    }

    /** Sets the summary of a basic row; hidden when empty. */
    protected static void setRowSummary(View row, String summary) {
        TextView summaryView = (TextView) row.findViewById(R.id.textView_basicSettingsObject_summary);
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null || summary.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
