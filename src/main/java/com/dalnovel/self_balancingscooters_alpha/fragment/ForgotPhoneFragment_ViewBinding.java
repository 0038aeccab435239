/*
 * Connects ForgotPhoneFragment to its inflated layout. It looks up the six views by id, stores
 * them in the fragment's fields, and sends clicks on both buttons to onViewClicked. unbind undoes
 * all of it by clearing the fields and removing the two click listeners.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.R;

public class ForgotPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so that state marks the binding as released.
   */
  private ForgotPhoneFragment target;

  private View getBtnView;
  private View submitBtnView;

  @UiThread
  public ForgotPhoneFragment_ViewBinding(final ForgotPhoneFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, or if the view is not an EditText.
    target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phoneEt, "field 'phoneEt'", EditText.class);
    target.verifycodeEt = Utils.findRequiredViewAsType(source, R.id.verifycodeEt, "field 'verifycodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getBtn, "field 'getBtn' and method 'onViewClicked'");
    target.getBtn = Utils.castView(view, R.id.getBtn, "field 'getBtn'", Button.class);
    // The button view is kept here so unbind can remove its listener after the fragment field has
    // been cleared.
    getBtnView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled; this works on top of the fast-click check in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", EditText.class);
    target.confirmEt = Utils.findRequiredViewAsType(source, R.id.confirmEt, "field 'confirmEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submitBtn, "field 'submitBtn' and method 'onViewClicked'");
    target.submitBtn = Utils.castView(view, R.id.submitBtn, "field 'submitBtn'", Button.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPhoneFragment target = this.target;
    // A second call to unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEt = null;
    target.verifycodeEt = null;
    target.getBtn = null;
    target.passwordEt = null;
    target.confirmEt = null;
    target.submitBtn = null;

    // Removing the listeners stops a late click from reaching the released fragment.
    getBtnView.setOnClickListener(null);
    getBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
