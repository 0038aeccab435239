/*
 * Binds ChangePasswordActivity's fields in the window's decor view and forwards clicks on back and
 * submit to onViewClicked(View). unbind clears the fields and the listeners, once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Two views get listeners, back and submit, and both pass the clicked view, so
 * ChangePasswordActivity must tell them apart by id.
 */
public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * view2131558538 holds the back image and view2131558554 the submit button, so unbind can remove
   * their listeners.
   */
  private View view2131558538;

  private View view2131558554;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Convenience form that searches the activity's decor view; call it only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 through, unlike the no-argument handler in AdvertActivity_ViewBinding, is
        // what lets one handler serve both buttons.
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    // The local view is reused: it now refers to the submit button, while the back image stays
    // reachable through view2131558538.
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    view2131558554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three password fields get no listener here; reading their text is left to the activity.
    target.currentEt = Utils.findRequiredViewAsType(source, R.id.currentEt, "field 'currentEt'", EditText.class);
    target.newEt = Utils.findRequiredViewAsType(source, R.id.newEt, "field 'newEt'", EditText.class);
    target.confirmEt = Utils.findRequiredViewAsType(source, R.id.confirmEt, "field 'confirmEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Fails fast on a second unbind instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.titleTv = null;
    target.submitBtn = null;
    target.currentEt = null;
    target.newEt = null;
    target.confirmEt = null;

    // Listeners are removed after the activity's fields are nulled; this works because the two
    // views are also held here, not only in target.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558554.setOnClickListener(null);
    view2131558554 = null;
  }
}
