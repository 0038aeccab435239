/*
 * Connects UpgradeSoftwareActivity's annotated view fields to the views found under a root view
 * and sends clicks on backImg and updateBtn to onViewClicked; unbind reverses all of this. The
 * one-argument constructor uses the activity's window decor view as the root.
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

public class UpgradeSoftwareActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which makes a second unbind throw.
   */
  private UpgradeSoftwareActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back image.
   */
  private View view2131558538;

  /**
   * Kept so that unbind can remove the click listener from the update button.
   */
  private View view2131558674;

  @UiThread
  public UpgradeSoftwareActivity_ViewBinding(UpgradeSoftwareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeSoftwareActivity_ViewBinding(final UpgradeSoftwareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView fail when the id is absent or the view has another type, and
    // the quoted text names the field in that failure.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a quick double tap calls onViewClicked once.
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
    // Reads the target and clears the field before anything else, so a repeated call hits the
    // IllegalStateException instead of clearing twice.
    UpgradeSoftwareActivity target = this.target;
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

    // The listeners are removed so the views no longer lead back to the activity through their
    // click callbacks.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558674.setOnClickListener(null);
    view2131558674 = null;
  }
}
