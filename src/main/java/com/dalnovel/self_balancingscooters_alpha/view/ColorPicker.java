/*
 * Draws a horizontal hue bar and reports the color under the finger. The gradient shader is
 * rebuilt whenever the size changes, so it always spans the current width. A down or move touch
 * maps the x position to a hue, and the listener, if one is set, receives that hue at full
 * saturation and full brightness.
 */
package com.dalnovel.self_balancingscooters_alpha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向色相条，手指按下或滑动时把所在位置的颜色（ARGB）回调出去
 */
public class ColorPicker extends View {

    /**
     * Red sits at both ends so the bar closes the hue circle. The seven evenly spaced stops match
     * HSV hues 0, 60, 120 and so on up to 360.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED};
    private Paint paint = new Paint();
    private OnSeekColorListener onSeekColorListener;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekColorListener(OnSeekColorListener onSeekColorListener) {
        this.onSeekColorListener = onSeekColorListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // x is clamped to 0..width so a finger dragged past either edge still gives a
                // valid hue. Example: with width 600, x 150 gives hue 90, and x 600 gives 360,
                // which % 360 wraps to 0, red, the same as the bar's right end.
                float x = Math.max(0, Math.min(event.getX(), getWidth()));
                int color = Color.HSVToColor(new float[]{360f * x / getWidth() % 360f, 1f, 1f});
                if (onSeekColorListener != null) {
                    onSeekColorListener.onSeekColorListener(color);
                }
                return true;
            default:
                // Every event is consumed so the view keeps getting the rest of the gesture.
                return true;
        }
    }
}
