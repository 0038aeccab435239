/*
 * Draws the letters A to Z in equal rows down the view and, during a touch, reports the letter
 * under the finger. choose holds the last reported row, so the listener hears each letter once
 * while the finger stays on it. Lifting or cancelling resets choose to -1, so touching the same
 * letter again reports it again.
 */
package com.dalnovel.self_balancingscooters_alpha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条，触摸时回调手指所在的字母
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal share of the height. Text size is 80% of the smaller of that
        // share and the width, so the letters fit in a tall or a narrow bar.
        float singleHeight = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(singleHeight, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a quarter row above the bottom of row i. Example: a height of 520
            // gives rows of 20 px, so A is drawn at y 15 and Z at y 515.
            canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight / 4f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Row index from the finger's y. Example: with height 520, y 130 gives 6, the letter G. A
        // y at or past the bottom gives 26 or more, and a y well above the top gives a negative
        // index; the range check below drops both.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                break;
            default:
                if (c != choose && c >= 0 && c < LETTERS.length) {
                    choose = c;
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                    }
                }
                break;
        }
        // Always true, so the view keeps getting the rest of the gesture, including the up that
        // resets choose.
        return true;
    }
}
