// Stand-in for the EasySettings library (not the real library), written from the app's calls.
package com.valrevio.or_dvir.easysettings.pojos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A clickable row without a stored value; a click reports its key. */
public class BasicSettingsObject extends SettingsObject {

    private BasicSettingsObject(Builder builder) {
        super(builder.key, builder.title, builder.icon);
    }

    @Override
    protected View createView(Context context, ViewGroup container,
                              final EasySettings.OnBasicSettingsClickListener listener) {
        View row = inflateBasicRow(context, container, null);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBasicSettingsClick(getKey());
            }
        });
        return row;
    }

    public static class Builder {
        private final String key, title;
        private int icon;

        public Builder(String key, String title) {
            this.key = key;
            this.title = title;
        }

        public Builder setIcon(int drawableRes) { icon = drawableRes; return this; }

        public BasicSettingsObject build() { return new BasicSettingsObject(this); }
    }
}
