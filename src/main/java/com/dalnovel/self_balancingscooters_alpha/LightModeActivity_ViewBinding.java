/*
 * Binds the LightModeActivity layout to the activity's own fields and connects the back image to
 * the activity's onViewClicked. The one-argument constructor uses the window's decor view as the
 * search root. The two-argument constructor looks up every view by id, so a missing id or a wrong
 * widget type fails at bind time and not at first use. unbind reverses this: it nulls every bound
 * field, detaches the click listener and then refuses a second call.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.view.CircleView;
import com.dalnovel.self_balancingscooters_alpha.view.ColorPicker;
import com.kyleduo.switchbutton.SwitchButton;

public class LightModeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set to null by unbind, and that null is what marks the
   * bindings as cleared.
   */
  private LightModeActivity target;

  /**
   * Kept apart from target.backImg so that unbind can still remove the click listener after the
   * activity field has been nulled.
   */
  private View backImgView;

  @UiThread
  public LightModeActivity_ViewBinding(LightModeActivity target) {
    // The decor view is the root of the whole window, so every id set through setContentView can
    // be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightModeActivity_ViewBinding(final LightModeActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error message when the id is missing, which is
    // why it names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    backImgView = view;
    // A debouncing listener drops repeated rapid clicks, so a double tap calls onViewClicked once
    // instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each remaining field is found and cast in one call. None of these views gets a listener, so
    // only backImgView needs cleanup later.
    target.breathingLightSb = Utils.findRequiredViewAsType(source, R.id.breathingLightSb, "field 'breathingLightSb'", SwitchButton.class);
    target.alarmTv = Utils.findRequiredViewAsType(source, R.id.alarmTv, "field 'alarmTv'", TextView.class);
    target.colorfulTv = Utils.findRequiredViewAsType(source, R.id.colorfulTv, "field 'colorfulTv'", TextView.class);
    target.flowingWaterTv = Utils.findRequiredViewAsType(source, R.id.flowingWaterTv, "field 'flowingWaterTv'", TextView.class);
    target.starTv = Utils.findRequiredViewAsType(source, R.id.starTv, "field 'starTv'", TextView.class);
    target.flashingTv = Utils.findRequiredViewAsType(source, R.id.flashingTv, "field 'flashingTv'", TextView.class);
    target.noneTv = Utils.findRequiredViewAsType(source, R.id.noneTv, "field 'noneTv'", TextView.class);
    target.fixedTv = Utils.findRequiredViewAsType(source, R.id.fixedTv, "field 'fixedTv'", TextView.class);
    target.combineTv = Utils.findRequiredViewAsType(source, R.id.combineTv, "field 'combineTv'", TextView.class);
    target.spreadTv = Utils.findRequiredViewAsType(source, R.id.spreadTv, "field 'spreadTv'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", LinearLayout.class);
    target.customColorSb = Utils.findRequiredViewAsType(source, R.id.customColorSb, "field 'customColorSb'", SwitchButton.class);
    // Views for the four slots are bound as parallel sets: circle, radio button and frame layout
    // for first, second, third and fourth, each matched by its own id.
    target.viewFirst = Utils.findRequiredViewAsType(source, R.id.view_first, "field 'viewFirst'", CircleView.class);
    target.viewSecond = Utils.findRequiredViewAsType(source, R.id.view_second, "field 'viewSecond'", CircleView.class);
    target.viewThird = Utils.findRequiredViewAsType(source, R.id.view_third, "field 'viewThird'", CircleView.class);
    target.viewFourth = Utils.findRequiredViewAsType(source, R.id.view_fourth, "field 'viewFourth'", CircleView.class);
    target.rbFirst = Utils.findRequiredViewAsType(source, R.id.rb_first, "field 'rbFirst'", RadioButton.class);
    target.rbSecond = Utils.findRequiredViewAsType(source, R.id.rb_second, "field 'rbSecond'", RadioButton.class);
    target.rbThird = Utils.findRequiredViewAsType(source, R.id.rb_third, "field 'rbThird'", RadioButton.class);
    target.rbFourth = Utils.findRequiredViewAsType(source, R.id.rb_fourth, "field 'rbFourth'", RadioButton.class);
    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'colorPickerView'", ColorPicker.class);
    target.layoutCustomColor = Utils.findRequiredViewAsType(source, R.id.layout_custom_color, "field 'layoutCustomColor'", LinearLayout.class);
    target.layoutFirst = Utils.findRequiredViewAsType(source, R.id.layout_first, "field 'layoutFirst'", FrameLayout.class);
    target.layoutSecond = Utils.findRequiredViewAsType(source, R.id.layout_second, "field 'layoutSecond'", FrameLayout.class);
    target.layoutThird = Utils.findRequiredViewAsType(source, R.id.layout_third, "field 'layoutThird'", FrameLayout.class);
    target.layoutFourth = Utils.findRequiredViewAsType(source, R.id.layout_fourth, "field 'layoutFourth'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LightModeActivity target = this.target;
    // Calling unbind twice throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so any call that re-enters during cleanup
    // also hits the guard above.
    this.target = null;

    target.backImg = null;
    target.breathingLightSb = null;
    target.alarmTv = null;
    target.colorfulTv = null;
    target.flowingWaterTv = null;
    target.starTv = null;
    target.flashingTv = null;
    target.noneTv = null;
    target.fixedTv = null;
    target.combineTv = null;
    target.spreadTv = null;
    target.group = null;
    target.customColorSb = null;
    target.viewFirst = null;
    target.viewSecond = null;
    target.viewThird = null;
    target.viewFourth = null;
    target.rbFirst = null;
    target.rbSecond = null;
    target.rbThird = null;
    target.rbFourth = null;
    target.colorPickerView = null;
    target.layoutCustomColor = null;
    target.layoutFirst = null;
    target.layoutSecond = null;
    target.layoutThird = null;
    target.layoutFourth = null;

    // Removes the anonymous listener, which holds a reference to the activity, so the view no
    // longer keeps the activity reachable after unbinding.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
