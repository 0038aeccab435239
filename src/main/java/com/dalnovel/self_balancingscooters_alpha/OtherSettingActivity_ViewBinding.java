/*
 * Binds OtherSettingActivity's fields in the window's decor view and forwards clicks on back, the
 * unit row, closedBtn (a listener with no field) and restore to onViewClicked(View). unbind clears
 * the fields and the listeners, once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Four clickable views share onViewClicked(View); the SwitchButton and RangeSeekBar widgets are
 * bound as plain fields with no listener here.
 */
public class OtherSettingActivity_ViewBinding implements Unbinder {
  private OtherSettingActivity target;

  /**
   * Held views: view2131558538 is the back image, view2131558615 the unit row, view2131558626 the
   * restore button and view2131558623 closedBtn.
   */
  private View view2131558538;

  private View view2131558615;

  private View view2131558626;

  private View view2131558623;

  @UiThread
  public OtherSettingActivity_ViewBinding(OtherSettingActivity target) {
    // Searches the decor view; call it after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherSettingActivity_ViewBinding(final OtherSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // unitSettingTv is only text; the row around it, unitSettingLy, takes the click.
    target.unitSettingTv = Utils.findRequiredViewAsType(source, R.id.unitSettingTv, "field 'unitSettingTv'", TextView.class);
    // A LinearLayout becomes clickable through setOnClickListener, so taps anywhere on the row
    // reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.unitSettingLy, "field 'unitSettingLy' and method 'onViewClicked'");
    target.unitSettingLy = Utils.castView(view, R.id.unitSettingLy, "field 'unitSettingLy'", LinearLayout.class);
    view2131558615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No change listeners are set on the switches here; any such handling must be set up by the
    // activity.
    target.slidingStartSb = Utils.findRequiredViewAsType(source, R.id.slidingStartSb, "field 'slidingStartSb'", SwitchButton.class);
    target.autoBalanceSb = Utils.findRequiredViewAsType(source, R.id.autoBalanceSb, "field 'autoBalanceSb'", SwitchButton.class);
    target.turnDirEnableSb = Utils.findRequiredViewAsType(source, R.id.turnDirEnableSb, "field 'turnDirEnableSb'", SwitchButton.class);
    target.slidingStartLy = Utils.findRequiredViewAsType(source, R.id.slidingStartLy, "field 'slidingStartLy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.restoreBtn, "field 'restoreBtn' and method 'onViewClicked'");
    target.restoreBtn = Utils.castView(view, R.id.restoreBtn, "field 'restoreBtn'", Button.class);
    view2131558626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // autoClosedSb, timeSettingRsb and timeSettingLy are plain lookups that throw if missing or of
    // another type.
    target.autoClosedSb = Utils.findRequiredViewAsType(source, R.id.autoClosedSb, "field 'autoClosedSb'", SwitchButton.class);
    target.timeSettingRsb = Utils.findRequiredViewAsType(source, R.id.timeSettingRsb, "field 'timeSettingRsb'", RangeSeekBar.class);
    target.timeSettingLy = Utils.findRequiredViewAsType(source, R.id.timeSettingLy, "field 'timeSettingLy'", LinearLayout.class);
    // closedBtn is looked up only for its listener: the description has no field part and nothing
    // is written to target, so unbind has no field to null for it.
    view = Utils.findRequiredView(source, R.id.closedBtn, "method 'onViewClicked'");
    // This held view is the only reference the binding keeps to closedBtn.
    view2131558623 = view;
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
    OtherSettingActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Eleven activity fields are nulled; closedBtn is not among them because it was never written
    // into the activity.
    target.backImg = null;
    target.unitSettingTv = null;
    target.unitSettingLy = null;
    target.slidingStartSb = null;
    target.autoBalanceSb = null;
    target.turnDirEnableSb = null;
    target.slidingStartLy = null;
    target.restoreBtn = null;
    target.autoClosedSb = null;
    target.timeSettingRsb = null;
    target.timeSettingLy = null;

    // Four listener removals, one for each held view, which release the target captured by each
    // anonymous listener.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558615.setOnClickListener(null);
    view2131558615 = null;
    view2131558626.setOnClickListener(null);
    view2131558626 = null;
    // closedBtn's listener is removed last, through the held view, since the activity has no field
    // for it.
    view2131558623.setOnClickListener(null);
    view2131558623 = null;
  }
}
