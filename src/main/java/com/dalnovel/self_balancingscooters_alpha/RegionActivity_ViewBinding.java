/*
 * Binds RegionActivity's back image, region list and side bar in the window's decor view; a click on
 * the back image goes to onViewClicked(). unbind clears the fields and the listener, once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.view.SideBar;

/**
 * Only the back image gets a click listener, so view2131558538 is the one view unbind must detach.
 * The list and side bar are plain field assignments.
 */
public class RegionActivity_ViewBinding implements Unbinder {
  private RegionActivity target;

  private View view2131558538;

  @UiThread
  public RegionActivity_ViewBinding(RegionActivity target) {
    // Uses the window's decor view as the search root, so RegionActivity's layout must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionActivity_ViewBinding(final RegionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked takes no argument here because the back image is the only clickable view.
        target.onViewClicked();
      }
    });
    target.regionLv = Utils.findRequiredViewAsType(source, R.id.regionLv, "field 'regionLv'", ListView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegionActivity target = this.target;
    // Calling unbind twice throws IllegalStateException. Nulling target marks the bindings cleared
    // before the fields and the listener are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.regionLv = null;
    target.sideBar = null;

    view2131558538.setOnClickListener(null);
    view2131558538 = null;
  }
}
