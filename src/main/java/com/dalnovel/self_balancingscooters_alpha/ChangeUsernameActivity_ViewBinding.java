/*
 * Connects ChangeUsernameActivity's annotated fields and click handler to its layout. The
 * constructor looks up backImg, usernameEt and submitBtn in the source view, and fails if one is
 * missing or of the wrong type. Clicks on the back image and submit button go to onViewClicked
 * through debouncing listeners. unbind clears the three fields, detaches both listeners and drops
 * the held views.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeUsernameActivity_ViewBinding implements Unbinder {
  private ChangeUsernameActivity target;

  /**
   * view2131558538 and view2131558554 hold the back image and the submit button so unbind can
   * remove their listeners.
   */
  private View view2131558538;

  private View view2131558554;

  @UiThread
  public ChangeUsernameActivity_ViewBinding(ChangeUsernameActivity target) {
    // Uses the window's decor view as the lookup root, so it only works after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeUsernameActivity_ViewBinding(final ChangeUsernameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    // DebouncingOnClickListener filters out a rapid repeat click before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.usernameEt = Utils.findRequiredViewAsType(source, R.id.usernameEt, "field 'usernameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    view2131558554 = view;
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
    ChangeUsernameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind call throws IllegalStateException.
    this.target = null;

    target.backImg = null;
    target.usernameEt = null;
    target.submitBtn = null;

    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558554.setOnClickListener(null);
    view2131558554 = null;
  }
}
