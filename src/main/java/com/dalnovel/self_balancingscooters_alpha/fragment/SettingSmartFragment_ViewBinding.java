/*
 * Binds SettingSmartFragment's four rows under the fragment's view and forwards clicks on each to
 * onViewClicked(View). unbind clears the fields and the listeners, once.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.R;

/**
 * Create on the UI thread after the fragment's view is inflated; the four rows are bound in the
 * order otherRl, deviceInfoRl, sensorRl, limitingRl, and unbind clears them in that same order.
 */
public class SettingSmartFragment_ViewBinding implements Unbinder {
  private SettingSmartFragment target;

  /**
   * The four view fields keep the rows only so unbind can remove their listeners.
   */
  private View view2131558772;

  private View view2131558768;

  private View view2131558762;

  private View view2131558760;

  @UiThread
  public SettingSmartFragment_ViewBinding(final SettingSmartFragment target, View source) {
    this.target = target;

    View view;
    // Here otherRl is looked up by R.id.otherRl; a layout without that id throws
    // IllegalStateException at bind time.
    view = Utils.findRequiredView(source, R.id.otherRl, "field 'otherRl' and method 'onViewClicked'");
    target.otherRl = Utils.castView(view, R.id.otherRl, "field 'otherRl'", RelativeLayout.class);
    view2131558772 = view;
    // Each listener hands over the clicked row, so onViewClicked(View) tells the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredView then castView: the first fails on a missing id, the second on a view that
    // is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.deviceInfoRl, "field 'deviceInfoRl' and method 'onViewClicked'");
    target.deviceInfoRl = Utils.castView(view, R.id.deviceInfoRl, "field 'deviceInfoRl'", RelativeLayout.class);
    view2131558768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sensorRl, "field 'sensorRl' and method 'onViewClicked'");
    target.sensorRl = Utils.castView(view, R.id.sensorRl, "field 'sensorRl'", RelativeLayout.class);
    view2131558762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limitingRl, "field 'limitingRl' and method 'onViewClicked'");
    target.limitingRl = Utils.castView(view, R.id.limitingRl, "field 'limitingRl'", RelativeLayout.class);
    view2131558760 = view;
    // Debounced like the others, so rapid taps across rows reach onViewClicked once until the
    // click is posted back.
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
    SettingSmartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first so a second unbind throws at the check above.
    this.target = null;

    target.otherRl = null;
    target.deviceInfoRl = null;
    target.sensorRl = null;
    target.limitingRl = null;

    // Listeners are detached from the stored rows so those views stop calling into the fragment.
    view2131558772.setOnClickListener(null);
    view2131558772 = null;
    view2131558768.setOnClickListener(null);
    view2131558768 = null;
    view2131558762.setOnClickListener(null);
    view2131558762 = null;
    view2131558760.setOnClickListener(null);
    view2131558760 = null;
  }
}
