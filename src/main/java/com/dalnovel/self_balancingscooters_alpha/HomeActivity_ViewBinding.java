/*
 * Binds HomeActivity's menu and setting images, fragment container and home layout in the window's
 * decor view, and forwards clicks on the two images to onViewClicked(View). unbind clears the
 * fields and the listeners, once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Two clickable images, menuImg and settingImg, share one handler; container and homeLy are plain
 * fields.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * view2131558700 holds menuImg and view2131558701 holds settingImg, for listener removal.
   */
  private View view2131558700;

  private View view2131558701;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the decor view, so it needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menuImg, "field 'menuImg' and method 'onViewClicked'");
    target.menuImg = Utils.castView(view, R.id.menuImg, "field 'menuImg'", ImageView.class);
    view2131558700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Here p0 is the menu image; HomeActivity tells it apart from the setting image by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingImg, "field 'settingImg' and method 'onViewClicked'");
    target.settingImg = Utils.castView(view, R.id.settingImg, "field 'settingImg'", ImageView.class);
    view2131558701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // container and homeLy get no listeners; HomeActivity uses them directly.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.homeLy = Utils.findRequiredViewAsType(source, R.id.homeLy, "field 'homeLy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Fails fast on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first; the two listener views stay reachable through the fields of this
    // binding.
    target.menuImg = null;
    target.settingImg = null;
    target.container = null;
    target.homeLy = null;

    // Removing both listeners releases the target captured by each anonymous listener.
    view2131558700.setOnClickListener(null);
    view2131558700 = null;
    view2131558701.setOnClickListener(null);
    view2131558701 = null;
  }
}
