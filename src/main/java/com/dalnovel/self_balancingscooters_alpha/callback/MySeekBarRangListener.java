/*
 * Passes the lower value of a range seek bar to subclasses as an int, but only for user changes to
 * a new value.
 */
package com.dalnovel.self_balancingscooters_alpha.callback;

import com.jaygoo.widget.RangeSeekBar;

public abstract class MySeekBarRangListener implements RangeSeekBar.OnRangeChangedListener {

    int lastValue = -1;
    @Override
    public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
        // The cast truncates, so a min of 3.7 is reported as 3.
        if (isFromUser && lastValue != (int) min) {
            onRangChange((int) min);
        }
        // Updated on every call, programmatic ones included, so a user move to the value that was
        // just set in code is not reported.
        lastValue= (int) min;
    }

    public abstract void onRangChange(int progress);
}
