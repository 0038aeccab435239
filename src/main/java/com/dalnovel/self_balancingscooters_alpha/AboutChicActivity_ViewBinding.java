/*
 * Performs the view lookups and click wiring that ButterKnife.bind requests for AboutChicActivity.
 * The constructor finds each required view in the source hierarchy, stores it in the activity's
 * fields and attaches debounced click listeners that forward to onViewClicked and onJumpClicked.
 * unbind reverses all of this and may be called only once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutChicActivity_ViewBinding implements Unbinder {
  private AboutChicActivity target;

  /**
   * Kept only so unbind can detach the back button's listener; the next field does the same for
   * the link text.
   */
  private View view2131558538;

  private View view2131558540;

  @UiThread
  public AboutChicActivity_ViewBinding(AboutChicActivity target) {
    // Binding an activity searches its whole decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutChicActivity_ViewBinding(final AboutChicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.uWebView = Utils.findRequiredViewAsType(source, R.id.uWebView, "field 'uWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_jump_web, "field 'tvJumpWeb' and method 'onJumpClicked'");
    target.tvJumpWeb = Utils.castView(view, R.id.tv_jump_web, "field 'tvJumpWeb'", TextView.class);
    view2131558540 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutChicActivity target = this.target;
    // A second unbind finds target null and throws, which makes a double release fail loudly
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.uWebView = null;
    target.tvJumpWeb = null;

    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558540.setOnClickListener(null);
    view2131558540 = null;
  }
}
