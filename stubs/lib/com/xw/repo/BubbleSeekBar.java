// Stands in for xw's BubbleSeekBar widget (com.xw.repo.BubbleSeekBar), not available here. No layout or code uses the
// bar itself; only its listener interface is implemented (callback/MySeekBarChangeListener).
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A seek bar; only its progress listener is used.
 */
public class BubbleSeekBar extends View {

    public BubbleSeekBar(Context context) {
        super(context);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnProgressChangedListener {

        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
