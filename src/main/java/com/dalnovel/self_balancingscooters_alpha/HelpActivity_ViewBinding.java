/*
 * Binds HelpActivity's back button and WebView in the window's decor view and forwards back clicks
 * to onViewClicked(). unbind clears the fields and the listener, once.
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
 * A back image with a no-argument click handler and a web view with no listener, the same shape as
 * AgreementActivity_ViewBinding.
 */
public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  /**
   * Holds the back image so its listener can be removed after target.backImg is cleared.
   */
  private View backImgView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target) {
    // Searches the decor view; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onViewClicked, so HelpActivity never sees which view was clicked.
        target.onViewClicked();
      }
    });
    target.uWebView = Utils.findRequiredViewAsType(source, R.id.uWebView, "field 'uWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.uWebView = null;

    // Detaching releases the target captured by the anonymous listener.
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
