/*
 * Connects RecordsActivity's annotated fields to views found under a given root view, and forwards
 * clicks on the back image, the edit label and the delete button to onViewClicked. The constructor
 * fills the fields; unbind clears them and detaches the click listeners, and it may run only once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class RecordsActivity_ViewBinding implements Unbinder {
  private RecordsActivity target;

  /**
   * Keeps the three clickable views so that unbind can remove their listeners after the activity
   * fields are nulled.
   */
  private View view2131558538;
  private View view2131558639;
  private View view2131558643;

  @UiThread
  public RecordsActivity_ViewBinding(RecordsActivity target) {
    // Uses the window's decor view as the root, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordsActivity_ViewBinding(final RecordsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that failure.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    // Each click passes through DebouncingOnClickListener before reaching onViewClicked, which
    // tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editTv, "field 'editTv' and method 'onViewClicked'");
    target.editTv = Utils.castView(view, R.id.editTv, "field 'editTv'", TextView.class);
    view2131558639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.allSelectCb = Utils.findRequiredViewAsType(source, R.id.allSelectCb, "field 'allSelectCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.deleteBtn, "field 'deleteBtn' and method 'onViewClicked'");
    target.deleteBtn = Utils.castView(view, R.id.deleteBtn, "field 'deleteBtn'", Button.class);
    view2131558643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLy = Utils.findRequiredViewAsType(source, R.id.bottomLy, "field 'bottomLy'", LinearLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordsActivity target = this.target;
    // A second call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.editTv = null;
    target.swipeTarget = null;
    target.allSelectCb = null;
    target.deleteBtn = null;
    target.bottomLy = null;
    target.swipeToLoadLayout = null;

    // Listeners are removed so the views no longer refer to this binding or the activity.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558639.setOnClickListener(null);
    view2131558639 = null;
    view2131558643.setOnClickListener(null);
    view2131558643 = null;
  }
}
