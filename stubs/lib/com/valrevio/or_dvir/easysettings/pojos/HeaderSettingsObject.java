// Stand-in for the EasySettings library (not the real library), written from the app's calls.
package com.valrevio.or_dvir.easysettings.pojos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevio.or_dvir.easysettings.R;

/** A category title row; holds no value. */
public class HeaderSettingsObject extends SettingsObject {

    private HeaderSettingsObject(Builder builder) {
        super(null, builder.title, 0);
    }

    @Override
    protected View createView(Context context, ViewGroup container,
                              EasySettings.OnBasicSettingsClickListener listener) {
        View row = LayoutInflater.from(context).inflate(R.layout.header_settings_object, container, false);
        ((TextView) row.findViewById(R.id.textView_headerSettingsObject_title)).setText(getTitle());
        return row;
    }

    public static class Builder {
        private final String title;

        public Builder(String title) { this.title = title; }

        public HeaderSettingsObject build() { return new HeaderSettingsObject(this); }
    }
}
