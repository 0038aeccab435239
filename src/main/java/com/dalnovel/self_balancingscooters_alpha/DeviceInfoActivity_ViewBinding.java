/*
 * Connects DeviceInfoActivity's @BindView fields and its back-button click to views found under a
 * root view, and undoes that in unbind. The one-argument constructor uses the window's decor view
 * as the root; the two-argument one looks up each id, casts the view to the field type, and fails
 * if a view is missing. The back image view is kept so that unbind can remove its listener, and
 * the target is cleared so that a second unbind throws.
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

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  /**
   * Kept only so that unbind can clear the click listener it set.
   */
  private View backImgView;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method in the exception thrown when the id is
    // not in the layout.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops rapid repeat clicks, so a burst of taps calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.batteryTypeTv = Utils.findRequiredViewAsType(source, R.id.batteryTypeTv, "field 'batteryTypeTv'", TextView.class);
    target.leftMotorTypeTv = Utils.findRequiredViewAsType(source, R.id.leftMotorTypeTv, "field 'leftMotorTypeTv'", TextView.class);
    target.leftMotorTemperatureTv = Utils.findRequiredViewAsType(source, R.id.leftMotorTemperatureTv, "field 'leftMotorTemperatureTv'", TextView.class);
    target.leftMotorLy = Utils.findRequiredViewAsType(source, R.id.leftMotorLy, "field 'leftMotorLy'", LinearLayout.class);
    target.rightMotorTypeTv = Utils.findRequiredViewAsType(source, R.id.rightMotorTypeTv, "field 'rightMotorTypeTv'", TextView.class);
    target.rightMotorTemperatureTv = Utils.findRequiredViewAsType(source, R.id.rightMotorTemperatureTv, "field 'rightMotorTemperatureTv'", TextView.class);
    target.rightMotorLy = Utils.findRequiredViewAsType(source, R.id.rightMotorLy, "field 'rightMotorLy'", LinearLayout.class);
    target.hardwareVersionTv = Utils.findRequiredViewAsType(source, R.id.hardwareVersionTv, "field 'hardwareVersionTv'", TextView.class);
    target.softwareVersionTv = Utils.findRequiredViewAsType(source, R.id.softwareVersionTv, "field 'softwareVersionTv'", TextView.class);
    target.versionLy = Utils.findRequiredViewAsType(source, R.id.versionLy, "field 'versionLy'", LinearLayout.class);
    target.scooterImg = Utils.findRequiredViewAsType(source, R.id.scooterImg, "field 'scooterImg'", ImageView.class);
    target.scooterImgLy = Utils.findRequiredViewAsType(source, R.id.scooterImgLy, "field 'scooterImgLy'", LinearLayout.class);
    target.tvPiTit = Utils.findRequiredViewAsType(source, R.id.tv_pi_series_tit, "field 'tvPiTit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // Clearing target first makes unbind one-shot; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.batteryTypeTv = null;
    target.leftMotorTypeTv = null;
    target.leftMotorTemperatureTv = null;
    target.leftMotorLy = null;
    target.rightMotorTypeTv = null;
    target.rightMotorTemperatureTv = null;
    target.rightMotorLy = null;
    target.hardwareVersionTv = null;
    target.softwareVersionTv = null;
    target.versionLy = null;
    target.scooterImg = null;
    target.scooterImgLy = null;
    target.tvPiTit = null;

    // Removing the listener drops the view's reference to the anonymous listener, and through it
    // the reference to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
