/*
 * Connects RegisterEmailFragment to its inflated layout. The constructor looks up each of the nine
 * views by id and stores it in the matching field. For countryLy, getBtn and registerBtn it also
 * installs a DebouncingOnClickListener that forwards to onViewClicked. unbind clears every view
 * field, detaches those three listeners and nulls target, so a second call throws.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.R;

public class RegisterEmailFragment_ViewBinding implements Unbinder {
  private RegisterEmailFragment target;

  /**
   * view2131558750, view2131558570 and view2131558581 keep countryLy, getBtn and registerBtn so
   * that unbind can remove their listeners.
   */
  private View view2131558750;

  private View view2131558570;

  private View view2131558581;

  @UiThread
  public RegisterEmailFragment_ViewBinding(final RegisterEmailFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails, using the quoted field description in its message, when the layout
    // lacks the id or the view has another type.
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.countryTv, "field 'countryTv'", TextView.class);
    // Looking up the plain view first keeps it for the click listener, while castView supplies the
    // typed instance for the field.
    view = Utils.findRequiredView(source, R.id.countryLy, "field 'countryLy' and method 'onViewClicked'");
    target.countryLy = Utils.castView(view, R.id.countryLy, "field 'countryLy'", LinearLayout.class);
    view2131558750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.emailEt = Utils.findRequiredViewAsType(source, R.id.emailEt, "field 'emailEt'", EditText.class);
    target.verifycodeEt = Utils.findRequiredViewAsType(source, R.id.verifycodeEt, "field 'verifycodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getBtn, "field 'getBtn' and method 'onViewClicked'");
    target.getBtn = Utils.castView(view, R.id.getBtn, "field 'getBtn'", Button.class);
    view2131558570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", EditText.class);
    target.confirmEt = Utils.findRequiredViewAsType(source, R.id.confirmEt, "field 'confirmEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    view2131558581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.termsTv = Utils.findRequiredViewAsType(source, R.id.termsTv, "field 'termsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterEmailFragment target = this.target;
    // target acts as the bound flag: it is set to null just below, so this check rejects a second
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryTv = null;
    target.countryLy = null;
    target.emailEt = null;
    target.verifycodeEt = null;
    target.getBtn = null;
    target.passwordEt = null;
    target.confirmEt = null;
    target.registerBtn = null;
    target.termsTv = null;

    view2131558750.setOnClickListener(null);
    view2131558750 = null;
    view2131558570.setOnClickListener(null);
    view2131558570 = null;
    view2131558581.setOnClickListener(null);
    view2131558581 = null;
  }
}
