/*
 * Connects HomeScanningFragment to its inflated layout. The constructor looks up four ids, stores
 * them in the fragment's fields and routes clicks on researchBtn, with debouncing, to the
 * fragment's no-argument onViewClicked(). unbind, allowed once, nulls those fields and detaches
 * the listener, and throws if the bindings were already cleared.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.R;

import pl.droidsonroids.gif.GifImageView;

public class HomeScanningFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private HomeScanningFragment target;

  /**
   * Keeps the re-search button so unbind can remove its listener.
   */
  private View view2131558755;

  @UiThread
  public HomeScanningFragment_ViewBinding(final HomeScanningFragment target, View source) {
    this.target = target;

    View view;
    target.scanningTv = Utils.findRequiredViewAsType(source, R.id.scanningTv, "field 'scanningTv'", TextView.class);
    target.scanningGif = Utils.findRequiredViewAsType(source, R.id.scanningGif, "field 'scanningGif'", GifImageView.class);
    target.deviceLv = Utils.findRequiredViewAsType(source, R.id.deviceLv, "field 'deviceLv'", ListView.class);
    // The button is found and cast in separate steps so the raw View can be kept for the listener
    // removal.
    view = Utils.findRequiredView(source, R.id.researchBtn, "field 'researchBtn' and method 'onViewClicked'");
    target.researchBtn = Utils.castView(view, R.id.researchBtn, "field 'researchBtn'", Button.class);
    view2131558755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The view argument is dropped because the fragment's handler takes no parameters.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeScanningFragment target = this.target;
    // Failing here makes a second unbind throw before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanningTv = null;
    target.scanningGif = null;
    target.deviceLv = null;
    target.researchBtn = null;

    // Removing the listener stops the button, which captures target, from calling into the
    // fragment after unbind.
    view2131558755.setOnClickListener(null);
    view2131558755 = null;
  }
}
