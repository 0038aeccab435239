/*
 * Connects UpgradeFirmwareActivity's fields and clicks to its layout. Each id is looked up under
 * the source view, cast to the field's type and stored on the activity. backImg and updateBtn both
 * forward taps to the one onViewClicked through debouncing listeners. Those two views are held
 * here so unbind can remove their listeners after nulling the activity's fields.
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

public class UpgradeFirmwareActivity_ViewBinding implements Unbinder {
  private UpgradeFirmwareActivity target;

  private View view2131558538;

  private View view2131558674;

  @UiThread
  public UpgradeFirmwareActivity_ViewBinding(UpgradeFirmwareActivity target) {
    // Searches the window's decor view, so the activity's layout has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeFirmwareActivity_ViewBinding(final UpgradeFirmwareActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id or the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.currentTv = Utils.findRequiredViewAsType(source, R.id.currentTv, "field 'currentTv'", TextView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.stateTv, "field 'stateTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
    // updateBtn and backImg share one handler, which must tell them apart by the clicked view's
    // id.
    view = Utils.findRequiredView(source, R.id.updateBtn, "field 'updateBtn' and method 'onViewClicked'");
    target.updateBtn = Utils.castView(view, R.id.updateBtn, "field 'updateBtn'", Button.class);
    view2131558674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.needLy = Utils.findRequiredViewAsType(source, R.id.needLy, "field 'needLy'", LinearLayout.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logoImg, "field 'logoImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeFirmwareActivity target = this.target;
    // Guards against a double unbind: the first call clears target, so a repeat throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.currentTv = null;
    target.stateTv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.contentTv = null;
    target.updateBtn = null;
    target.needLy = null;
    target.logoImg = null;

    // Listeners are removed after the fields are nulled, because these two references are held
    // here rather than on the activity.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558674.setOnClickListener(null);
    view2131558674 = null;
  }
}
