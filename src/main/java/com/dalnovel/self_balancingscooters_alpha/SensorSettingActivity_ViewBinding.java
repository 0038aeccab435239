/*
 * Fills SensorSettingActivity's view fields and wires its clicks. The constructor finds each
 * required view by id under the source view, casts it into the matching target field, and routes
 * clicks on backImg, vehicleSensorCalibrationTv and loadSensorCalibrationTv to
 * target.onViewClicked. Those three clickable views are also kept here so that unbind can detach
 * their listeners. unbind clears every field the constructor set and works only once; a second
 * call throws.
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

public class SensorSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private SensorSettingActivity target;

  /**
   * Held only so unbind can remove the click listeners, since the target's own fields are cleared
   * separately.
   */
  private View backImgView;
  private View vehicleSensorCalibrationTvView;
  private View loadSensorCalibrationTvView;

  @UiThread
  public SensorSettingActivity_ViewBinding(SensorSettingActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SensorSettingActivity_ViewBinding(final SensorSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent under source. The description string is used only in that error
    // message.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    backImgView = view;
    // A DebouncingOnClickListener ignores further clicks until the pending click has been handled,
    // so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a listener are found and cast in one step; a view of the wrong type throws an
    // error that names the field.
    target.pitchSensitivitySb = Utils.findRequiredViewAsType(source, R.id.pitchSensitivitySb, "field 'pitchSensitivitySb'", SwitchButton.class);
    target.pitchSensitivityLy = Utils.findRequiredViewAsType(source, R.id.pitchSensitivityLy, "field 'pitchSensitivityLy'", LinearLayout.class);
    target.steeringSensitivitySb = Utils.findRequiredViewAsType(source, R.id.steeringSensitivitySb, "field 'steeringSensitivitySb'", SwitchButton.class);
    target.steeringSensitivityLy = Utils.findRequiredViewAsType(source, R.id.steeringSensitivityLy, "field 'steeringSensitivityLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.vehicleSensorCalibrationTv, "field 'vehicleSensorCalibrationTv' and method 'onViewClicked'");
    target.vehicleSensorCalibrationTv = Utils.castView(view, R.id.vehicleSensorCalibrationTv, "field 'vehicleSensorCalibrationTv'", TextView.class);
    vehicleSensorCalibrationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadSb = Utils.findRequiredViewAsType(source, R.id.loadSb, "field 'loadSb'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.loadSensorCalibrationTv, "field 'loadSensorCalibrationTv' and method 'onViewClicked'");
    target.loadSensorCalibrationTv = Utils.castView(view, R.id.loadSensorCalibrationTv, "field 'loadSensorCalibrationTv'", TextView.class);
    loadSensorCalibrationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pitchSensitivityRsb = Utils.findRequiredViewAsType(source, R.id.pitchSensitivityRsb, "field 'pitchSensitivityRsb'", RangeSeekBar.class);
    target.steeringSensitivityRsb = Utils.findRequiredViewAsType(source, R.id.steeringSensitivityRsb, "field 'steeringSensitivityRsb'", RangeSeekBar.class);
    target.minimumLoadRsb = Utils.findRequiredViewAsType(source, R.id.minimumLoadRsb, "field 'minimumLoadRsb'", RangeSeekBar.class);
    target.maximumLoadRsb = Utils.findRequiredViewAsType(source, R.id.maximumLoadRsb, "field 'maximumLoadRsb'", RangeSeekBar.class);
    target.loadLy = Utils.findRequiredViewAsType(source, R.id.loadLy, "field 'loadLy'", LinearLayout.class);
    target.loadPaiLy = Utils.findRequiredViewAsType(source, R.id.loadPaiLy, "field 'loadPaiLy'", LinearLayout.class);
    // The field name differs from the id: the tvValueLoad view is stored in mValueLoad.
    target.mValueLoad = Utils.findRequiredViewAsType(source, R.id.tvValueLoad, "field 'mValueLoad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorSettingActivity target = this.target;
    // this.target is nulled before the fields are cleared, so a repeated call trips this check
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared through the local copy because this.target is already null. This drops
    // the activity's references to its views.
    target.backImg = null;
    target.pitchSensitivitySb = null;
    target.pitchSensitivityLy = null;
    target.steeringSensitivitySb = null;
    target.steeringSensitivityLy = null;
    target.vehicleSensorCalibrationTv = null;
    target.loadSb = null;
    target.loadSensorCalibrationTv = null;
    target.pitchSensitivityRsb = null;
    target.steeringSensitivityRsb = null;
    target.minimumLoadRsb = null;
    target.maximumLoadRsb = null;
    target.loadLy = null;
    target.loadPaiLy = null;
    target.mValueLoad = null;

    // Listeners are detached before the references are dropped, so the views no longer hold
    // callbacks into the target.
    backImgView.setOnClickListener(null);
    backImgView = null;
    vehicleSensorCalibrationTvView.setOnClickListener(null);
    vehicleSensorCalibrationTvView = null;
    loadSensorCalibrationTvView.setOnClickListener(null);
    loadSensorCalibrationTvView = null;
  }
}
