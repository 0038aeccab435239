/*
 * Connects CalibrationActivity's annotated view fields and its click handler to the views in its
 * layout. The constructor finds each required view by id and casts it into the activity's field.
 * Clicks on backImg and startBtn go through debounced listeners to onViewClicked. view2131558538
 * and view2131558549 keep those two views so that unbind can detach their listeners.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CalibrationActivity_ViewBinding implements Unbinder {
  private CalibrationActivity target;

  private View view2131558538;

  private View view2131558549;

  @UiThread
  public CalibrationActivity_ViewBinding(CalibrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalibrationActivity_ViewBinding(final CalibrationActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.scooterImg = Utils.findRequiredViewAsType(source, R.id.scooterImg, "field 'scooterImg'", ImageView.class);
    target.scooterImgLy = Utils.findRequiredViewAsType(source, R.id.scooterImgLy, "field 'scooterImgLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.startBtn, "field 'startBtn' and method 'onViewClicked'");
    target.startBtn = Utils.castView(view, R.id.startBtn, "field 'startBtn'", Button.class);
    view2131558549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrationActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.scooterImg = null;
    target.scooterImgLy = null;
    target.startBtn = null;

    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558549.setOnClickListener(null);
    view2131558549 = null;
  }
}
