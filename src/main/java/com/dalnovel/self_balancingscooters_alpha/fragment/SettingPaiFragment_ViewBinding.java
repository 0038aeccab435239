/*
 * Binds SettingPaiFragment's seven rows under the fragment's view (otherRl is otherRl_2) and forwards
 * clicks on each to onViewClicked(View). unbind clears the fields and the listeners, once.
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
 * Create it on the UI thread after the fragment's view is inflated; until unbind runs, target
 * holds the fragment and each stored row holds its listener.
 */
public class SettingPaiFragment_ViewBinding implements Unbinder {
  private SettingPaiFragment target;

  /**
   * The seven view fields keep the bound rows, in binding order lightRl to batteryInfoRl, only so
   * unbind can detach their listeners.
   */
  private View view2131558758;

  private View view2131558760;

  private View view2131558762;

  private View view2131558764;

  private View view2131558766;

  private View view2131558768;

  private View view2131558770;

  @UiThread
  public SettingPaiFragment_ViewBinding(final SettingPaiFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method in this string,
    // if lightRl is missing from the layout.
    view = Utils.findRequiredView(source, R.id.lightRl, "field 'lightRl' and method 'onViewClicked'");
    target.lightRl = Utils.castView(view, R.id.lightRl, "field 'lightRl'", RelativeLayout.class);
    view2131558758 = view;
    // Every listener passes the clicked row itself, so onViewClicked(View) must tell the seven
    // rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same steps for limitingRl: find, cast, keep, and attach a debounced click.
    view = Utils.findRequiredView(source, R.id.limitingRl, "field 'limitingRl' and method 'onViewClicked'");
    target.limitingRl = Utils.castView(view, R.id.limitingRl, "field 'limitingRl'", RelativeLayout.class);
    view2131558760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // sensorRl is bound like lightRl; only the id and the field differ.
    view = Utils.findRequiredView(source, R.id.sensorRl, "field 'sensorRl' and method 'onViewClicked'");
    target.sensorRl = Utils.castView(view, R.id.sensorRl, "field 'sensorRl'", RelativeLayout.class);
    view2131558762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // castView throws IllegalStateException if upgradeRl is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.upgradeRl, "field 'upgradeRl' and method 'onViewClicked'");
    target.upgradeRl = Utils.castView(view, R.id.upgradeRl, "field 'upgradeRl'", RelativeLayout.class);
    view2131558764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout id is otherRl_2 but the field is otherRl; a layout that names the row otherRl
    // instead fails this lookup.
    view = Utils.findRequiredView(source, R.id.otherRl_2, "field 'otherRl' and method 'onViewClicked'");
    target.otherRl = Utils.castView(view, R.id.otherRl_2, "field 'otherRl'", RelativeLayout.class);
    view2131558766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // deviceInfoRl follows the same find, cast, keep and listen steps.
    view = Utils.findRequiredView(source, R.id.deviceInfoRl, "field 'deviceInfoRl' and method 'onViewClicked'");
    target.deviceInfoRl = Utils.castView(view, R.id.deviceInfoRl, "field 'deviceInfoRl'", RelativeLayout.class);
    view2131558768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The debounced listeners share one gate, so a tap on one row briefly ignores taps on the
    // others too.
    view = Utils.findRequiredView(source, R.id.batteryInfoRl, "field 'batteryInfoRl' and method 'onViewClicked'");
    target.batteryInfoRl = Utils.castView(view, R.id.batteryInfoRl, "field 'batteryInfoRl'", RelativeLayout.class);
    view2131558770 = view;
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
    SettingPaiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing makes a repeat call fail at the check instead of touching
    // cleared state.
    this.target = null;

    // Clearing the fragment's fields lets the old views be collected while the fragment itself
    // outlives its view.
    target.lightRl = null;
    target.limitingRl = null;
    target.sensorRl = null;
    target.upgradeRl = null;
    target.otherRl = null;
    target.deviceInfoRl = null;
    target.batteryInfoRl = null;

    // Each listener is removed before its field is nulled; the order of the rows here does not
    // matter.
    view2131558758.setOnClickListener(null);
    view2131558758 = null;
    view2131558760.setOnClickListener(null);
    view2131558760 = null;
    view2131558762.setOnClickListener(null);
    view2131558762 = null;
    view2131558764.setOnClickListener(null);
    view2131558764 = null;
    view2131558766.setOnClickListener(null);
    view2131558766 = null;
    view2131558768.setOnClickListener(null);
    view2131558768 = null;
    view2131558770.setOnClickListener(null);
    view2131558770 = null;
  }
}
