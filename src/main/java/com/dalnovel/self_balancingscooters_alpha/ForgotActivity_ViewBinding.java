/*
 * Binds ForgotActivity's fields in the window's decor view and forwards clicks on back and the two
 * radio buttons to onViewClicked(View). unbind clears the fields and the listeners, once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Three clickable views (backImg, telephoneRb and emailRb) are each kept in a field named after
 * the view, for use in unbind.
 */
public class ForgotActivity_ViewBinding implements Unbinder {
  private ForgotActivity target;

  private View backImgView;

  private View telephoneRbView;

  private View emailRbView;

  @UiThread
  public ForgotActivity_ViewBinding(ForgotActivity target) {
    // Searches the decor view, so it must run after setContentView, as in ForgotActivity.onCreate
    // through ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotActivity_ViewBinding(final ForgotActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The radio button still toggles its own checked state on click; this listener only adds the
    // fragment swap in ForgotActivity.onViewClicked.
    view = Utils.findRequiredView(source, R.id.telephoneRb, "field 'telephoneRb' and method 'onViewClicked'");
    target.telephoneRb = Utils.castView(view, R.id.telephoneRb, "field 'telephoneRb'", RadioButton.class);
    telephoneRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Clicking a radio button that is already checked still calls onViewClicked, which
        // replaces the container again.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emailRb, "field 'emailRb' and method 'onViewClicked'");
    target.emailRb = Utils.castView(view, R.id.emailRb, "field 'emailRb'", RadioButton.class);
    emailRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container gets no listener; ForgotActivity swaps fragments into it by id.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotActivity target = this.target;
    // Reaching this line with target null means unbind was already called, so it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.telephoneRb = null;
    target.emailRb = null;
    target.container = null;

    // Detaching each listener releases the target captured by the anonymous listener, so the views
    // stop referencing the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    telephoneRbView.setOnClickListener(null);
    telephoneRbView = null;
    emailRbView.setOnClickListener(null);
    emailRbView = null;
  }
}
