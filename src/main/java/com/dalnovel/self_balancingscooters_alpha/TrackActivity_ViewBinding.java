/*
 * Connects TrackActivity's view fields and clicks to the inflated layout. The constructor finds
 * each required view by id inside the source view, casts it to the field's type and assigns it. It
 * also wires backImg and shareTv to TrackActivity.onViewClicked through debouncing listeners.
 * Those two views are kept in fields so unbind can later detach their listeners and clear every
 * bound field.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;

public class TrackActivity_ViewBinding implements Unbinder {
  private TrackActivity target;

  private View view2131558538;

  private View view2131558661;

  @UiThread
  public TrackActivity_ViewBinding(TrackActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // TrackActivity does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackActivity_ViewBinding(final TrackActivity target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout throws at bind time, with the quoted field and
    // method names in the message.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTv, "field 'shareTv' and method 'onViewClicked'");
    target.shareTv = Utils.castView(view, R.id.shareTv, "field 'shareTv'", TextView.class);
    view2131558661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", TextureMapView.class);
    target.mileageTv = Utils.findRequiredViewAsType(source, R.id.mileageTv, "field 'mileageTv'", TextView.class);
    target.mileageUnitTv = Utils.findRequiredViewAsType(source, R.id.mileageUnitTv, "field 'mileageUnitTv'", TextView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv, "field 'startTimeTv'", TextView.class);
    target.runTimeTv = Utils.findRequiredViewAsType(source, R.id.runTimeTv, "field 'runTimeTv'", TextView.class);
    target.averageSpeedTv = Utils.findRequiredViewAsType(source, R.id.averageSpeedTv, "field 'averageSpeedTv'", TextView.class);
    target.mapImg = Utils.findRequiredViewAsType(source, R.id.mapImg, "field 'mapImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackActivity target = this.target;
    // unbind may run only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.shareTv = null;
    target.bmapView = null;
    target.mileageTv = null;
    target.mileageUnitTv = null;
    target.startTimeTv = null;
    target.runTimeTv = null;
    target.averageSpeedTv = null;
    target.mapImg = null;

    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558661.setOnClickListener(null);
    view2131558661 = null;
  }
}
