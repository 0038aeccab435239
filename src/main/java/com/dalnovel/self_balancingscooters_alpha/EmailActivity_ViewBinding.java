/*
 * Binds EmailActivity's fields in the window's decor view and forwards clicks on back, get and
 * submit to onViewClicked(View). unbind clears the fields and the listeners, once.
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

/**
 * Three views get listeners (back, get and submit), and each forwards the clicked view so the
 * activity can switch on its id.
 */
public class EmailActivity_ViewBinding implements Unbinder {
  private EmailActivity target;

  /**
   * view2131558538, view2131558570 and view2131558554 hold back, get and submit, in that order,
   * for listener removal.
   */
  private View view2131558538;

  private View view2131558570;

  private View view2131558554;

  @UiThread
  public EmailActivity_ViewBinding(EmailActivity target) {
    // Searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailActivity_ViewBinding(final EmailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    // All three listeners share the debounce, so a click on one can be dropped if it arrives
    // before the debounce from a click on another is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Neither edit text gets a listener; the activity reads them when a button is clicked.
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.emailEt, "field 'emailEt'", EditText.class);
    target.verifycodeEt = Utils.findRequiredViewAsType(source, R.id.verifycodeEt, "field 'verifycodeEt'", EditText.class);
    // The local view moves on to getBtn; the back image stays reachable through view2131558538.
    view = Utils.findRequiredView(source, R.id.getBtn, "field 'getBtn' and method 'onViewClicked'");
    target.getBtn = Utils.castView(view, R.id.getBtn, "field 'getBtn'", Button.class);
    view2131558570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view moves on again, to submitBtn; getBtn stays reachable through view2131558570.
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
    EmailActivity target = this.target;
    // A second unbind arrives with target null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.emailEt = null;
    target.verifycodeEt = null;
    target.getBtn = null;
    target.submitBtn = null;

    // Each held view has its listener detached before the reference is dropped, which releases the
    // target captured by every anonymous listener.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558570.setOnClickListener(null);
    view2131558570 = null;
    view2131558554.setOnClickListener(null);
    view2131558554 = null;
  }
}
