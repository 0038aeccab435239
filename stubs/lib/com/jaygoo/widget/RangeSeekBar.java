// Stands in for Jay-Goo's RangeSeekBar widget, 1.x API (com.jaygoo.widget.RangeSeekBar), not available here.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalnovel.self_balancingscooters_alpha.R;

/**
 * A slider from min to max with one thumb (seekBarMode single) or two (range). Dragging a thumb moves it, snapped
 * to the cells when cells > 0, and reports the values; setValue reports them too, as not from the user.
 * XML attributes (app namespace): min, max (float, default 0 and 100), cells (integer), seekBarMode (single|range,
 * default single), reserve (float, the least distance between the two thumbs).
 */
public class RangeSeekBar extends View {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_RANGE = 2;

    private float min;
    private float max;
    private int cells;
    private int mode;
    private float reserve;
    /** The thumbs' values; in single mode only left moves and right stays at max. */
    private float left;
    private float right;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int dragging;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_min, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_max, 100);
        cells = a.getInt(R.styleable.RangeSeekBar_cells, 0);
        mode = a.getInt(R.styleable.RangeSeekBar_seekBarMode, MODE_SINGLE);
        reserve = a.getFloat(R.styleable.RangeSeekBar_reserve, 0);
        a.recycle();
        left = min;
        right = max;
        radius = 10 * getResources().getDisplayMetrics().density;
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** New bounds; the thumbs are kept inside them. */
    public void setRange(float min, float max) {
        this.min = min;
        this.max = max;
        left = clamp(left);
        right = mode == MODE_RANGE ? clamp(right) : max;
        invalidate();
    }

    /** Splits the range into this many steps that the thumbs snap to (0: no steps). */
    public void setCellsCount(int cellsCount) {
        cells = cellsCount;
        invalidate();
    }

    /** Puts the (left) thumb on the value and the right one on max, and tells the listener (not from the user). */
    public void setValue(float value) {
        left = clamp(value);
        right = max;
        invalidate();
        notifyListener(false);
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = mode == MODE_RANGE
                        && Math.abs(x - toX(right)) < Math.abs(x - toX(left)) ? 2 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(x);
                dragging = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return true;
        }
    }

    private void moveTo(float x) {
        if (dragging == 0) {
            return;
        }
        float start = getPaddingLeft() + radius;
        float length = getWidth() - getPaddingRight() - radius - start;
        float fraction = length <= 0 ? 0 : Math.max(0, Math.min(1, (x - start) / length));
        float value = min + fraction * (max - min);
        if (cells > 0) {
            float step = (max - min) / cells;
            value = min + Math.round((value - min) / step) * step;
        }
        if (dragging == 1) {
            if (mode == MODE_RANGE) {
                value = Math.min(value, right - reserve);
            }
            if (value == left) {
                return;
            }
            left = value;
        } else {
            value = Math.max(value, left + reserve);
            if (value == right) {
                return;
            }
            right = value;
        }
        invalidate();
        notifyListener(true);
    }

    private void notifyListener(boolean fromUser) {
        if (listener != null) {
            listener.onRangeChanged(this, left, right, fromUser);
        }
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float toX(float value) {
        float start = getPaddingLeft() + radius;
        float length = getWidth() - getPaddingRight() - radius - start;
        return max == min ? start : start + (value - min) / (max - min) * length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (200 * d), widthMeasureSpec),
                resolveSize((int) (2 * radius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(min), y, toX(max), y, paint);
        paint.setColor(Color.rgb(0x3F, 0x9F, 0xE8));
        canvas.drawLine(toX(mode == MODE_RANGE ? left : min), y, toX(mode == MODE_RANGE ? right : left), y, paint);
        canvas.drawCircle(toX(left), y, radius, paint);
        if (mode == MODE_RANGE) {
            canvas.drawCircle(toX(right), y, radius, paint);
        }
    }
}
