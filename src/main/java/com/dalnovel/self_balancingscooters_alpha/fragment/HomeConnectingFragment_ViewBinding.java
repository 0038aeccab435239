/*
 * Binds HomeConnectingFragment's connecting animation and text under the fragment's view; a click on
 * the text goes to onViewClicked(). unbind clears the fields and the listener, once.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Build it on the UI thread once the fragment's view exists; target stays non-null while the
 * bindings are live.
 */
public class HomeConnectingFragment_ViewBinding implements Unbinder {
  private HomeConnectingFragment target;

  private View view2131558720;

  @UiThread
  public HomeConnectingFragment_ViewBinding(final HomeConnectingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw IllegalStateException when the id is
    // missing from source, so a layout that drops either view fails here at bind time.
    target.connectingGif = Utils.findRequiredViewAsType(source, R.id.connectingGif, "field 'connectingGif'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.connectingTv, "field 'connectingTv' and method 'onViewClicked'");
    target.connectingTv = Utils.castView(view, R.id.connectingTv, "field 'connectingTv'", TextView.class);
    view2131558720 = view;
    // The debouncing listener ignores clicks until the previous click has been posted back, so a
    // quick double tap calls onViewClicked once.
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
    HomeConnectingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectingGif = null;
    target.connectingTv = null;

    // Reached only on the first unbind, because the check above throws once target is null.
    view2131558720.setOnClickListener(null);
    view2131558720 = null;
  }
}
