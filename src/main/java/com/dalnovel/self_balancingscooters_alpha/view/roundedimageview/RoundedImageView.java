/*
 * An ImageView subclass whose only addition is the layout constructor; the shown code draws no
 * rounding.
 */
package com.dalnovel.self_balancingscooters_alpha.view.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像、车型图片
 */
public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
