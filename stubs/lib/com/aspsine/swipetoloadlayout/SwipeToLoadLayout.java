// Stands in for aspsine's pull-to-refresh layout (com.aspsine.swipetoloadlayout.SwipeToLoadLayout), not available here.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dalnovel.self_balancingscooters_alpha.R;

/**
 * Holds a scrolling child with the id swipe_target. Pulling that child down while it is scrolled to its top moves
 * it down; let go past the trigger distance, the layout starts refreshing and calls the OnRefreshListener.
 * While refreshing, the child stays moved down and a ring shows in the gap (or a child placed before the target,
 * the header, shows there) until setRefreshing(false).
 */
public class SwipeToLoadLayout extends ViewGroup {

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    private View target;
    /** How far the target is moved down, in pixels. */
    private int offset;
    private final int triggerDistance;
    private final int touchSlop;
    private float downY;
    private boolean pulling;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        // Fixed at 64dp whatever the layout's XML sets; the library reads its trigger offsets and
        // scrolling styles from its own attributes, while this stub passes attrs only to
        // ViewGroup.
        triggerDistance = (int) (64 * d);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * d);
        paint.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the refreshing state; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        // Offset jumps at once to the trigger distance or to zero, where the library scrolls the
        // target there with an animation.
        this.refreshing = refreshing;
        setOffset(refreshing ? triggerDistance : 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Load-more is kept as a state only; this layout offers no pull-up. */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    private View target() {
        if (target == null) {
            target = findViewById(R.id.swipe_target);
        }
        return target;
    }

    private void setOffset(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            requestLayout();
            invalidate();
        }
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && target() != null && !target().canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && event.getY() - downY > touchSlop) {
                    pulling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = canPull();
                return pulling;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    // half the finger's travel, as a pull feels heavy
                    setOffset((int) Math.max(0, (event.getY() - downY) / 2));
                }
                return pulling;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    setOffset((int) Math.max(0, (event.getY() - downY) / 2));
                    if (offset >= triggerDistance) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setOffset(0);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    setOffset(refreshing ? triggerDistance : 0);
                }
                return true;
            default:
                return pulling;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                if (child == target()) {
                    w = child.getMeasuredWidth();
                    h = child.getMeasuredHeight();
                }
            }
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // the target fills the layout
        if (target() != null && target().getVisibility() != GONE) {
            target().measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        boolean beforeTarget = true;
        // The library finds its header and footer by the ids swipe_refresh_header and
        // swipe_load_more_footer; this stub instead treats any child placed before the target as
        // header and any child after it as footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == target()) {
                beforeTarget = false;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else if (beforeTarget) {
                // header: just above the target
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else {
                // footer: below the bottom edge
                child.layout(left, b - t, left + child.getMeasuredWidth(), b - t + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (offset > 0 && target() != null && indexOfChild(target()) == 0) {
            float radius = Math.min(offset / 2f, triggerDistance / 2f) * 0.5f;
            canvas.drawArc(getWidth() / 2f - radius, getPaddingTop() + offset / 2f - radius,
                    getWidth() / 2f + radius, getPaddingTop() + offset / 2f + radius,
                    -90, 360f * Math.min(1f, (float) offset / triggerDistance) - (refreshing ? 60 : 0), false, paint);
        }
    }
}
