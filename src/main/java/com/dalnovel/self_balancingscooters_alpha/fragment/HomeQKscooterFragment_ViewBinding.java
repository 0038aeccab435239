/*
 * Connects a HomeQKscooterFragment to the views of its inflated layout and releases them again.
 * The constructor looks up each id under the source view, casts it to the field's type and stores
 * it on the fragment. Six of those views also get a click listener that forwards to the fragment's
 * single onViewClicked(View) handler. unbind must run at most once after construction: it nulls
 * every view field on the fragment, detaches the six listeners, and throws on a second call
 * because target is already null.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.view.MeasureDashboardView;

public class HomeQKscooterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  private HomeQKscooterFragment target;

  /**
   * Holds the refreshImg view so unbind can remove its click listener; each of the other view
   * fields plays the same role for its own clickable view.
   */
  private View view2131558722;

  private View view2131558723;

  private View view2131558724;

  private View view2131558746;

  private View view2131558745;

  private View view2131558749;

  @UiThread
  public HomeQKscooterFragment_ViewBinding(final HomeQKscooterFragment target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are done as separate steps for clickable views because the raw View
    // is also kept, so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.refreshImg, "field 'refreshImg' and method 'onViewClicked'");
    target.refreshImg = Utils.castView(view, R.id.refreshImg, "field 'refreshImg'", ImageView.class);
    view2131558722 = view;
    // ButterKnife's debouncing listener ignores further clicks until a reset it posts to the main
    // thread has run, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call the same handler and pass the tapped view, so the fragment
        // has to tell them apart from that argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nicknameTv, "field 'nicknameTv' and method 'onViewClicked'");
    target.nicknameTv = Utils.castView(view, R.id.nicknameTv, "field 'nicknameTv'", TextView.class);
    view2131558723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lockImg, "field 'lockImg' and method 'onViewClicked'");
    target.lockImg = Utils.castView(view, R.id.lockImg, "field 'lockImg'", ImageView.class);
    view2131558724 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call, and no extra reference is kept
    // because there is no listener to detach.
    target.rateLimitedCb = Utils.findRequiredViewAsType(source, R.id.rateLimitedCb, "field 'rateLimitedCb'", CheckBox.class);
    target.lightCb = Utils.findRequiredViewAsType(source, R.id.lightCb, "field 'lightCb'", CheckBox.class);
    target.switchCb = Utils.findRequiredViewAsType(source, R.id.switchCb, "field 'switchCb'", CheckBox.class);
    target.centerFl = Utils.findRequiredViewAsType(source, R.id.centerFl, "field 'centerFl'", FrameLayout.class);
    target.startRecord = Utils.findRequiredViewAsType(source, R.id.startRecord, "field 'startRecord'", CheckBox.class);
    target.buttonLy = Utils.findRequiredViewAsType(source, R.id.buttonLy, "field 'buttonLy'", LinearLayout.class);
    target.remainingPowerTv = Utils.findRequiredViewAsType(source, R.id.remainingPowerTv, "field 'remainingPowerTv'", TextView.class);
    target.remainingMileageTv = Utils.findRequiredViewAsType(source, R.id.remainingMileageTv, "field 'remainingMileageTv'", TextView.class);
    target.totalMileageTv = Utils.findRequiredViewAsType(source, R.id.totalMileageTv, "field 'totalMileageTv'", TextView.class);
    target.infoLy = Utils.findRequiredViewAsType(source, R.id.infoLy, "field 'infoLy'", LinearLayout.class);
    target.directionTv = Utils.findRequiredViewAsType(source, R.id.directionTv, "field 'directionTv'", TextView.class);
    target.directionLy = Utils.findRequiredViewAsType(source, R.id.directionLy, "field 'directionLy'", LinearLayout.class);
    // The layout must use the app's MeasureDashboardView for this id; a plain View here makes the
    // cast fail during binding.
    target.dashBoardView = Utils.findRequiredViewAsType(source, R.id.dashBoardView, "field 'dashBoardView'", MeasureDashboardView.class);
    target.speedTv = Utils.findRequiredViewAsType(source, R.id.speedTv, "field 'speedTv'", TextView.class);
    target.speedLy = Utils.findRequiredViewAsType(source, R.id.speedLy, "field 'speedLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.statusImg, "field 'statusImg' and method 'onViewClicked'");
    target.statusImg = Utils.castView(view, R.id.statusImg, "field 'statusImg'", ImageView.class);
    view2131558746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // statusLy and statusImg both forward to the same handler, so a tap on either one reaches
    // onViewClicked with a different view argument.
    view = Utils.findRequiredView(source, R.id.statusLy, "field 'statusLy' and method 'onViewClicked'");
    target.statusLy = Utils.castView(view, R.id.statusLy, "field 'statusLy'", LinearLayout.class);
    view2131558745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rateLimitedLy = Utils.findRequiredViewAsType(source, R.id.rateLimitedLy, "field 'rateLimitedLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.assistanceImg, "field 'assistanceImg' and method 'onViewClicked'");
    target.assistanceImg = Utils.castView(view, R.id.assistanceImg, "field 'assistanceImg'", ImageView.class);
    view2131558749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.totalMileageUnit = Utils.findRequiredViewAsType(source, R.id.totalMileageUnit, "field 'totalMileageUnit'", TextView.class);
    target.currentMileageTv = Utils.findRequiredViewAsType(source, R.id.currentMileageTv, "field 'currentMileageTv'", TextView.class);
    target.currentMileageUnit = Utils.findRequiredViewAsType(source, R.id.currentMileageUnit, "field 'currentMileageUnit'", TextView.class);
    target.rateLimitedTv = Utils.findRequiredViewAsType(source, R.id.rateLimitedTv, "field 'rateLimitedTv'", TextView.class);
    target.speedUnit = Utils.findRequiredViewAsType(source, R.id.speedUnit, "field 'speedUnit'", TextView.class);
  }

  /**
   * Reads target, checks it and nulls it before clearing anything, so a second unbind fails fast
   * and does no partial work.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeQKscooterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field so the fragment holds no references into a view hierarchy that is
    // being destroyed.
    target.refreshImg = null;
    target.nicknameTv = null;
    target.lockImg = null;
    target.rateLimitedCb = null;
    target.lightCb = null;
    target.switchCb = null;
    target.centerFl = null;
    target.startRecord = null;
    target.buttonLy = null;
    target.remainingPowerTv = null;
    target.remainingMileageTv = null;
    target.totalMileageTv = null;
    target.infoLy = null;
    target.directionTv = null;
    target.directionLy = null;
    target.dashBoardView = null;
    target.speedTv = null;
    target.speedLy = null;
    target.statusImg = null;
    target.statusLy = null;
    target.rateLimitedLy = null;
    target.assistanceImg = null;
    target.totalMileageUnit = null;
    target.currentMileageTv = null;
    target.currentMileageUnit = null;
    target.rateLimitedTv = null;
    target.speedUnit = null;

    // Each anonymous listener captures target, so removing the listeners stops the old views from
    // keeping the fragment reachable or calling it after unbind.
    view2131558722.setOnClickListener(null);
    view2131558722 = null;
    view2131558723.setOnClickListener(null);
    view2131558723 = null;
    view2131558724.setOnClickListener(null);
    view2131558724 = null;
    view2131558746.setOnClickListener(null);
    view2131558746 = null;
    view2131558745.setOnClickListener(null);
    view2131558745 = null;
    view2131558749.setOnClickListener(null);
    view2131558749 = null;
  }
}
