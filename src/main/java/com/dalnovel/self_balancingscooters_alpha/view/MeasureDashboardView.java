/*
 * Draws a 270-degree gauge: a light gray track and, over it, a blue arc for value divided by
 * limitedValue, capped at a full sweep. Each setter stores its number and redraws the view.
 */
package com.dalnovel.self_balancingscooters_alpha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 速度表盘：灰色底弧，蓝色弧表示当前速度占限速（满刻度）的比例
 */
public class MeasureDashboardView extends View {

    /**
     * Canvas angles run clockwise from 3 o'clock. 135 starts the arc at the lower left, and the
     * 270-degree sweep ends at the lower right, which leaves the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float value;
    private float limitedValue = 20f;

    public MeasureDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setLimitedValue(float limitedValue) {
        this.limitedValue = limitedValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        // The stroke is centred on the oval's edge, so the radius is one full stroke smaller than
        // half the shorter side to keep the arc inside. Example: a 240 px view gives a stroke of
        // 20 and a radius of 100.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        // Skipped for a zero or negative limit, which avoids dividing by zero. Example: value 12.3
        // with limit 23 sweeps about 144 degrees.
        if (limitedValue > 0) {
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * Math.min(value / limitedValue, 1f), false, paint);
        }
    }
}
