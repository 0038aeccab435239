/*
 * Connects each view field of RecordsAdapter.ViewHolder to its view in an inflated row and lets
 * them be released again. The constructor looks up every view by its resource id in the source
 * view and assigns it to the holder. unbind then nulls those same fields and forgets the holder,
 * so the binding can be undone only once.
 */
package com.dalnovel.self_balancingscooters_alpha.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.view.roundedimageview.RoundedImageView;

public class RecordsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks this binding as already cleared.
   */
  private RecordsAdapter.ViewHolder target;

  @UiThread
  public RecordsAdapter$ViewHolder_ViewBinding(RecordsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view has another type, so a
    // missing row view fails here at bind time.
    target.selectImg = Utils.findRequiredViewAsType(source, R.id.selectImg, "field 'selectImg'", ImageView.class);
    target.scooterImg = Utils.findRequiredViewAsType(source, R.id.scooterImg, "field 'scooterImg'", RoundedImageView.class);
    target.startTimeTv = Utils.findRequiredViewAsType(source, R.id.startTimeTv, "field 'startTimeTv'", TextView.class);
    target.scooterModeTv = Utils.findRequiredViewAsType(source, R.id.scooterModeTv, "field 'scooterModeTv'", TextView.class);
    target.runTimeTv = Utils.findRequiredViewAsType(source, R.id.runTimeTv, "field 'runTimeTv'", TextView.class);
    target.mileageTv = Utils.findRequiredViewAsType(source, R.id.mileageTv, "field 'mileageTv'", TextView.class);
    target.mileageUnitTv = Utils.findRequiredViewAsType(source, R.id.mileageUnitTv, "field 'mileageUnitTv'", TextView.class);
    target.averageSpeedTv = Utils.findRequiredViewAsType(source, R.id.averageSpeedTv, "field 'averageSpeedTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before nulling the fields makes a second unbind call fail on the null
    // check.
    RecordsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectImg = null;
    target.scooterImg = null;
    target.startTimeTv = null;
    target.scooterModeTv = null;
    target.runTimeTv = null;
    target.mileageTv = null;
    target.mileageUnitTv = null;
    target.averageSpeedTv = null;
  }
}
