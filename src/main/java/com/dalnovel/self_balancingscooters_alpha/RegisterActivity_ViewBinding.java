/*
 * Binds RegisterActivity's fields in the window's decor view (tvSpan is sign_up_btn_span) and
 * forwards clicks on back and the two radio buttons to onViewClicked(View). unbind clears the
 * fields and the listeners, once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Three clickable views keep their View in the numbered fields for unbind: the back image and the
 * two radio buttons. logoImg, container and tvSpan are bound only as fields.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131558538;

  private View view2131558600;

  private View view2131558601;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so RegisterActivity's layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing, and castView checks
    // the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logoImg, "field 'logoImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.telephoneRb, "field 'telephoneRb' and method 'onViewClicked'");
    target.telephoneRb = Utils.castView(view, R.id.telephoneRb, "field 'telephoneRb'", RadioButton.class);
    view2131558600 = view;
    // telephoneRb reaches the same onViewClicked(View) as the back image and emailRb, so
    // RegisterActivity has to tell the three apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emailRb, "field 'emailRb' and method 'onViewClicked'");
    target.emailRb = Utils.castView(view, R.id.emailRb, "field 'emailRb'", RadioButton.class);
    view2131558601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tvSpan = Utils.findRequiredViewAsType(source, R.id.sign_up_btn_span, "field 'tvSpan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws IllegalStateException. target is cleared first so the check holds for
    // any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.logoImg = null;
    target.telephoneRb = null;
    target.emailRb = null;
    target.container = null;
    target.tvSpan = null;

    // Listeners are removed from the kept views so they no longer call into the released activity.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558600.setOnClickListener(null);
    view2131558600 = null;
    view2131558601.setOnClickListener(null);
    view2131558601 = null;
  }
}
