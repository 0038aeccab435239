/*
 * Links RateLimitingActivity's annotated fields to views in its layout. The constructor looks up
 * each required view by id under the given root, which defaults to the window's decor view, and
 * stores it in the activity's field. It also routes clicks on the back image to onViewClicked
 * through a debouncing listener. unbind undoes this by clearing the fields and the click listener,
 * and it may run only once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;

public class RateLimitingActivity_ViewBinding implements Unbinder {
    private RateLimitingActivity target;
    
    /**
     * Kept so unbind can remove the click listener from the same view it was attached to.
     */
    private View backImgView;
    
    @UiThread
    public RateLimitingActivity_ViewBinding(RateLimitingActivity target) {
        this(target, target.getWindow().getDecorView());
    }
    
    @UiThread
    public RateLimitingActivity_ViewBinding(final RateLimitingActivity target, View source) {
        this.target = target;
        
        View view;
        // findRequiredView fails with the given description if the id is not in the layout, so
        // every field here is non-null once construction finishes.
        view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
        target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rateLimitingSb = Utils.findRequiredViewAsType(source, R.id.rateLimitingSb, "field 'rateLimitingSb'", SwitchButton.class);
        target.rateLimitingRsb = Utils.findRequiredViewAsType(source, R.id.rateLimitingRsb, "field 'rateLimitingRsb'", RangeSeekBar.class);
        target.rateLimitingLy = Utils.findRequiredViewAsType(source, R.id.rateLimitingLy, "field 'rateLimitingLy'", LinearLayout.class);
        target.rateLimitingTv = Utils.findRequiredViewAsType(source, R.id.rateLimitingTv, "field 'rateLimitingTv'", TextView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        RateLimitingActivity target = this.target;
        // A second call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.backImg = null;
        target.rateLimitingSb = null;
        target.rateLimitingRsb = null;
        target.rateLimitingLy = null;
        target.rateLimitingTv = null;
        
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
