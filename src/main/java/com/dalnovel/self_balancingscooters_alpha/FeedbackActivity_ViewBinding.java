/*
 * Connects FeedbackActivity's fields to views found under a source view, and routes taps on the
 * back image and the submit button to onViewClicked. Each required lookup names, in its error
 * text, the field and method it serves. The two clickable views are kept so unbind can detach
 * their listeners, and unbind clears the target's fields and may run only once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view2131558538;

  private View view2131558554;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The one-argument form uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    // DebouncingOnClickListener passes the tap to doClick, which forwards the clicked view so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.exceptionRb = Utils.findRequiredViewAsType(source, R.id.exceptionRb, "field 'exceptionRb'", RadioButton.class);
    target.adviceRb = Utils.findRequiredViewAsType(source, R.id.adviceRb, "field 'adviceRb'", RadioButton.class);
    target.descriptionEt = Utils.findRequiredViewAsType(source, R.id.descriptionEt, "field 'descriptionEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    view2131558554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logoImg, "field 'logoImg'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.description_phont_Et, "field 'etPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.exceptionRb = null;
    target.adviceRb = null;
    target.descriptionEt = null;
    target.submitBtn = null;
    target.logoImg = null;
    target.etPhone = null;

    // Listeners are removed from the kept views so they no longer reference the activity.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558554.setOnClickListener(null);
    view2131558554 = null;
  }
}
