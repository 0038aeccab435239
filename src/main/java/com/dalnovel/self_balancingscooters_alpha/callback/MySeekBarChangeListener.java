/*
 * Reports a bubble seek bar's value to subclasses only when the user releases the thumb at a new
 * value. Changes during dragging and the final callback are ignored.
 */
package com.dalnovel.self_balancingscooters_alpha.callback;

import com.xw.repo.BubbleSeekBar;

public abstract class MySeekBarChangeListener implements BubbleSeekBar.OnProgressChangedListener {
    /**
     * Starts at -1, so the first release reports any progress that is not -1.
     */
    private int lastProgress = -1;
    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                                  boolean fromUser) {

    }

    @Override
    public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        // only report when the released value differs from the last reported one
        if (lastProgress!=progress){
            lastProgress=progress;
            onProgressChange(progress);
        }
    }

    @Override
    public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat,
                                     boolean fromUser) {

    }

    /**
     * Called once for each release whose value differs from the last one reported.
     */
    public abstract void onProgressChange(int progress);
}
