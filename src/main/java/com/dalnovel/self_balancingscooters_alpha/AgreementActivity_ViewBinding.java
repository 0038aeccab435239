/*
 * Binds AgreementActivity's back image and web view in the window's decor view; a click on the back
 * image goes to onViewClicked(). unbind clears the fields and the listener, once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * The back image is the only view that gets a listener; the web view is bound as a plain field.
 */
public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  /**
   * Holds the back image view so its listener can still be removed after target.backImg is nulled.
   */
  private View view2131558538;

  @UiThread
  public AgreementActivity_ViewBinding(AgreementActivity target) {
    // Searches the decor view, which needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if backImg is missing; castView also throws if the view is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup is independent, so binding the web view after the listener changes nothing.
    target.uWebView = Utils.findRequiredViewAsType(source, R.id.uWebView, "field 'uWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementActivity target = this.target;
    // A second unbind reaches here with target already null and fails rather than touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.uWebView = null;

    // Detaching the listener drops the activity reference held by the anonymous listener.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
  }
}
