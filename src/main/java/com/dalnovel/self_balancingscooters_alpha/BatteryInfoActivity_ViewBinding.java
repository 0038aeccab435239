/*
 * Connects BatteryInfoActivity's annotated fields and back-button click to the views under a given
 * root. The constructors look up each view by id and cast it to the field's type, and they attach
 * a debouncing listener that calls onViewClicked. unbind reverses this once, nulling the fields
 * and removing the listener.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BatteryInfoActivity_ViewBinding implements Unbinder {
  private BatteryInfoActivity target;

  private View backImgView;

  /**
   * Uses the activity's decor view as the root, so binding must happen after setContentView.
   */
  @UiThread
  public BatteryInfoActivity_ViewBinding(BatteryInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryInfoActivity_ViewBinding(final BatteryInfoActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookup throws an exception naming the field if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    backImgView = view;
    // Debounced, so rapid repeat taps call onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.residualCapacityTv = Utils.findRequiredViewAsType(source, R.id.residualCapacityTv, "field 'residualCapacityTv'", TextView.class);
    target.totalCapacityTv = Utils.findRequiredViewAsType(source, R.id.totalCapacityTv, "field 'totalCapacityTv'", TextView.class);
    target.electricCurrentTv = Utils.findRequiredViewAsType(source, R.id.electricCurrentTv, "field 'electricCurrentTv'", TextView.class);
    target.batteryTemperatureTv = Utils.findRequiredViewAsType(source, R.id.batteryTemperatureTv, "field 'batteryTemperatureTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryInfoActivity target = this.target;
    // A second unbind fails here, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.residualCapacityTv = null;
    target.totalCapacityTv = null;
    target.electricCurrentTv = null;
    target.batteryTemperatureTv = null;

    // Removes the click listener so the view no longer holds a path back to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
