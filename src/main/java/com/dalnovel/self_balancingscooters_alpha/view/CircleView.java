/*
 * Draws a filled, antialiased circle in a color set from device-ordered components. The circle is
 * the largest that fits centred in the view.
 */
package com.dalnovel.self_balancingscooters_alpha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义颜色的圆形色块
 */
public class CircleView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设备按 G、R、B 的顺序给出颜色
     */
    public void setColor(int g, int r, int b) {
        // Color.rgb takes R, G, B, so the device's G, R, B order is swapped here. invalidate
        // redraws the view with the new color.
        paint.setColor(Color.rgb(r, g, b));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so the circle stays inside a view that is not square.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
