/*
 * Puts a gap after each list item and paints it in one color: below the item in a vertical list,
 * to its right in a horizontal one. getItemOffsets reserves the space and onDraw fills it for the
 * children laid out now. Both must read the same orientation and dividerHeight, or the paint and
 * the gap will not line up.
 */
package com.dalnovel.self_balancingscooters_alpha.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每项之后留出 dividerHeight 像素，用 dividerColor 填充
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private int orientation;
    private int dividerHeight;
    private Paint paint = new Paint();

    /**
     * @param orientation   列表方向 LinearLayoutManager.VERTICAL / HORIZONTAL
     * @param dividerHeight 分割线宽度（px）
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal. The last item also gets a
        // gap.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The rectangle starts at the child's bottom edge, where getItemOffsets left the
                // space, and spans the list's width inside its left and right padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + dividerHeight, paint);
            } else {
                // It starts at the child's right edge and spans the list's height inside its top
                // and bottom padding.
                c.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
