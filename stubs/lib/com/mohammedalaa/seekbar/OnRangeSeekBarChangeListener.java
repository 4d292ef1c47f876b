// Stand-in for the RangeSeekBarView library (not the real library), written from the app's calls.
package com.mohammedalaa.seekbar;

/** Hears a RangeSeekBarView; index is the current value (kilometres in the app). */
public interface OnRangeSeekBarChangeListener {
    void onProgressChanged(RangeSeekBarView seekBarView, int index, boolean fromUser);

    void onStartTrackingTouch(RangeSeekBarView seekBarView, int index);

    void onStopTrackingTouch(RangeSeekBarView seekBarView, int index);
}
