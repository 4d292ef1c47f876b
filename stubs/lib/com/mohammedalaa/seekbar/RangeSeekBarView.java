// Stand-in for the RangeSeekBarView library (not the real library), written from the app's calls.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.Arrays;

/**
 * A SeekBar whose value runs from android:min to android:max (defaults 1 and 50). On API 26+
 * getProgress() equals the value; below, progress is the value minus min.
 */
public class RangeSeekBarView extends SeekBar {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private int minValue = 1;
    private int maxValue = 50;
    private int offset;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            readRange(context, attrs);
        }
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            offset = 0;
            setMin(0);
            setMax(maxValue);
            setMin(minValue);
        } else {
            offset = minValue;
            setMax(maxValue - minValue);
        }
    }

    private void readRange(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < 26) { // no android:min attribute in the framework
            minValue = attrs.getAttributeIntValue(ANDROID_NS, "min", minValue);
            maxValue = attrs.getAttributeIntValue(ANDROID_NS, "max", maxValue);
            return;
        }
        int[] ids = {android.R.attr.max, android.R.attr.min};
        Arrays.sort(ids); // obtainStyledAttributes needs ascending ids
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        maxValue = a.getInt(Arrays.binarySearch(ids, android.R.attr.max), maxValue);
        minValue = a.getInt(Arrays.binarySearch(ids, android.R.attr.min), minValue);
        a.recycle();
    }

    private int value(int progress) {
        return progress + offset;
    }

    /** Moves the thumb to the given value (clamped to the range). */
    public void setCurrentValue(int km) {
        int v = Math.max(minValue, Math.min(maxValue, km));
        setProgress(v - offset);
    }

    /** Wires SeekBar's own listener so the given listener hears changes with the current value. */
    public void setOnRangeSeekBarViewChangeListener(final OnRangeSeekBarChangeListener listener) {
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(RangeSeekBarView.this, value(progress), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(RangeSeekBarView.this, value(getProgress()));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(RangeSeekBarView.this, value(getProgress()));
            }
        });
    }
}
