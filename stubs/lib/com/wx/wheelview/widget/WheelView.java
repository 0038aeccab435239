// Stands in for wx's WheelView picker (com.wx.wheelview.widget.WheelView), not available here.
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;
import java.util.Map;

/**
 * A picker wheel: five rows with the selected item in the middle. Dragging it up or down scrolls the items and
 * selects the one that stops in the middle; tapping a row above or below the middle selects that row.
 * A wheel joined to another (join, joinDatas) fills the other with the list that its selected item keys.
 */
public class WheelView<T> extends View {

    private static final int ROWS = 5;

    public enum Skin { None }

    /** Colours, and text sizes in sp. */
    public static class WheelViewStyle {
        public int selectedTextColor = Color.BLACK;
        public int textColor = Color.GRAY;
        public int selectedTextSize = 16;
        public int textSize = 14;
        public int holoBorderColor = Color.LTGRAY;
    }

    private ArrayWheelAdapter<T> adapter;
    private Skin skin = Skin.None;
    private WheelViewStyle style = new WheelViewStyle();
    private WheelView<T> joined;
    private Map<String, List<T>> joinedData;
    private int selection;
    /** Scroll offset in pixels; selection * rowHeight at rest. */
    private float scroll;
    private float downY;
    private float downScroll;
    private boolean dragged;
    private final float rowHeight;
    private final int touchSlop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = 40 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setSkin(Skin skin) {
        this.skin = skin;
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidate();
    }

    /** Shows these items (null: none) and selects the first. */
    public void setWheelData(List<T> data) {
        if (adapter == null) {
            adapter = new ArrayWheelAdapter<>(getContext());
        }
        adapter.setData(data);
        select(0);
    }

    /** The selected index (0 when there are no items). */
    public int getCurrentPosition() {
        return selection;
    }

    public int getSelection() {
        return selection;
    }

    /** The selected item, or null when there are no items. */
    public T getSelectionItem() {
        return count() == 0 ? null : adapter.getItem(selection);
    }

    /** The other wheel shows the list that joinDatas keys by this wheel's selected item. */
    public void join(WheelView<T> wheelView) {
        joined = wheelView;
    }

    public void joinDatas(Map<String, List<T>> data) {
        joinedData = data;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void select(int position) {
        int old = selection;
        selection = Math.max(0, Math.min(count() - 1, position));
        scroll = selection * rowHeight;
        invalidate();
        if (old != selection && joined != null && joinedData != null) {
            joined.setWheelData(joinedData.get(String.valueOf(getSelectionItem())));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                downScroll = scroll;
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                }
                if (dragged) {
                    scroll = Math.max(0, Math.min((count() - 1) * rowHeight, downScroll + downY - y));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    select(Math.round(scroll / rowHeight));
                } else {
                    select(selection + Math.round((y - getHeight() / 2f) / rowHeight));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                select(selection);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (200 * getResources().getDisplayMetrics().density), widthMeasureSpec),
                resolveSize((int) (ROWS * rowHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        paint.setColor(style.holoBorderColor);
        canvas.drawLine(0, center - rowHeight / 2, getWidth(), center - rowHeight / 2, paint);
        canvas.drawLine(0, center + rowHeight / 2, getWidth(), center + rowHeight / 2, paint);
        int middle = Math.round(scroll / rowHeight);
        for (int i = 0; i < count(); i++) {
            float rowCenter = center + i * rowHeight - scroll;
            if (rowCenter < -rowHeight || rowCenter > getHeight() + rowHeight) {
                continue;
            }
            boolean selected = i == middle;
            paint.setColor(selected ? style.selectedTextColor : style.textColor);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    selected ? style.selectedTextSize : style.textSize, getResources().getDisplayMetrics()));
            canvas.drawText(adapter.getText(i), getWidth() / 2f, rowCenter - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
