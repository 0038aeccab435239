/*
 * Binds AdvertActivity's image and skip button in the window's decor view; a click on the skip
 * button goes to onViewClicked(). unbind clears the fields and the listener, once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holding a non-null target is what marks this binding as live; every view it finds is written
 * into the activity's own fields, except the clicked view, which it keeps below.
 */
public class AdvertActivity_ViewBinding implements Unbinder {
  private AdvertActivity target;

  /**
   * Kept here because unbind nulls target.skipBtn first and still needs this view to detach its
   * listener.
   */
  private View view2131558536;

  @UiThread
  public AdvertActivity_ViewBinding(AdvertActivity target) {
    // The decor view is the search root, so setContentView must already have run or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvertActivity_ViewBinding(final AdvertActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, if
    // advertImg is absent or is not an ImageView.
    target.advertImg = Utils.findRequiredViewAsType(source, R.id.advertImg, "field 'advertImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.skipBtn, "field 'skipBtn' and method 'onViewClicked'");
    target.skipBtn = Utils.castView(view, R.id.skipBtn, "field 'skipBtn'", Button.class);
    view2131558536 = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // waiting to be re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local before nulling the field lets the method mark itself spent and
    // still clear the activity's fields.
    AdvertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.advertImg = null;
    target.skipBtn = null;

    // Removing the listener releases the target captured by the anonymous listener, so the view no
    // longer points back to the activity.
    view2131558536.setOnClickListener(null);
    view2131558536 = null;
  }
}
