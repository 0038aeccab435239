/*
 * Connects UserActivity's view fields to the views found under a root view and sends clicks on
 * eleven of them to a single onViewClicked, passing the clicked view. Each clickable view is also
 * kept in its own field so that unbind can detach its listener after clearing every activity
 * field. The one-argument constructor uses the activity's window decor view as the root. A missing
 * view, or one of the wrong type, makes binding fail at once with a message that names the field.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovel.self_balancingscooters_alpha.view.roundedimageview.RoundedImageView;

public class UserActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is null after unbind.
   */
  private UserActivity target;

  /**
   * Each of the eleven view fields holds one clickable view so that unbind can detach its
   * listener; they are assigned in the same order as the listeners.
   */
  private View view2131558538;

  private View view2131558676;

  private View view2131558678;

  private View view2131558680;

  private View view2131558682;

  private View view2131558684;

  private View view2131558686;

  private View view2131558689;

  private View view2131558691;

  private View view2131558693;

  private View view2131558695;

  @UiThread
  public UserActivity_ViewBinding(UserActivity target) {
    // Uses the whole window decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActivity_ViewBinding(final UserActivity target, View source) {
    this.target = target;

    // view is reused for each clickable view: it is found, cast into the activity field, stored in
    // its own field, then given a listener.
    View view;
    // findRequiredView fails with the quoted description if the id is not present under source.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    // The debouncing listener ignores repeat clicks until the main thread has handled the first,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are only displayed are found and type-checked in one call and get no listener.
    target.countryTv = Utils.findRequiredViewAsType(source, R.id.countryTv, "field 'countryTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.headImg, "field 'headImg' and method 'onViewClicked'");
    // headImg must be a RoundedImageView, the imported view class; a view of any other type fails
    // the cast.
    target.headImg = Utils.castView(view, R.id.headImg, "field 'headImg'", RoundedImageView.class);
    view2131558676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.accountTv, "field 'accountTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nameLy, "field 'nameLy' and method 'onViewClicked'");
    target.nameLy = Utils.castView(view, R.id.nameLy, "field 'nameLy'", LinearLayout.class);
    view2131558678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each label and row pair follows the same pattern: the text view is only bound, and the
    // layout with the matching Ly name takes the click.
    target.telephoneTv = Utils.findRequiredViewAsType(source, R.id.telephoneTv, "field 'telephoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.telephoneLy, "field 'telephoneLy' and method 'onViewClicked'");
    target.telephoneLy = Utils.castView(view, R.id.telephoneLy, "field 'telephoneLy'", LinearLayout.class);
    view2131558680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.emailTv = Utils.findRequiredViewAsType(source, R.id.emailTv, "field 'emailTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.emailLy, "field 'emailLy' and method 'onViewClicked'");
    target.emailLy = Utils.castView(view, R.id.emailLy, "field 'emailLy'", LinearLayout.class);
    view2131558682 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.genderTv = Utils.findRequiredViewAsType(source, R.id.genderTv, "field 'genderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.genderLy, "field 'genderLy' and method 'onViewClicked'");
    target.genderLy = Utils.castView(view, R.id.genderLy, "field 'genderLy'", LinearLayout.class);
    view2131558684 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.ageTv, "field 'ageTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ageLy, "field 'ageLy' and method 'onViewClicked'");
    target.ageLy = Utils.castView(view, R.id.ageLy, "field 'ageLy'", LinearLayout.class);
    view2131558686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // storeLy and serialNumberLy both take clicks, while storeAndSerialNumberLy is bound further
    // down without a listener.
    target.storeTv = Utils.findRequiredViewAsType(source, R.id.storeTv, "field 'storeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.storeLy, "field 'storeLy' and method 'onViewClicked'");
    target.storeLy = Utils.castView(view, R.id.storeLy, "field 'storeLy'", LinearLayout.class);
    view2131558689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.serialNumberTv = Utils.findRequiredViewAsType(source, R.id.serialNumberTv, "field 'serialNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.serialNumberLy, "field 'serialNumberLy' and method 'onViewClicked'");
    target.serialNumberLy = Utils.castView(view, R.id.serialNumberLy, "field 'serialNumberLy'", LinearLayout.class);
    view2131558691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // modifyPasswordLy takes clicks, while its label modifyPasswordTv is bound at the end without
    // one.
    view = Utils.findRequiredView(source, R.id.modifyPasswordLy, "field 'modifyPasswordLy' and method 'onViewClicked'");
    target.modifyPasswordLy = Utils.castView(view, R.id.modifyPasswordLy, "field 'modifyPasswordLy'", LinearLayout.class);
    view2131558693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // logout is a TextView that takes clicks itself rather than through a row layout.
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    view2131558695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two bindings are plain lookups; each lookup is independent, so their place in the
    // sequence does not affect the result.
    target.storeAndSerialNumberLy = Utils.findRequiredViewAsType(source, R.id.storeAndSerialNumberLy, "field 'storeAndSerialNumberLy'", LinearLayout.class);
    target.modifyPasswordTv = Utils.findRequiredViewAsType(source, R.id.modifyPasswordTv, "field 'modifyPasswordTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears the target reference before the fields, so a repeated unbind throws
    // IllegalStateException instead of clearing twice.
    UserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 22 view fields are set to null so the activity no longer holds its views.
    target.backImg = null;
    target.countryTv = null;
    target.headImg = null;
    target.accountTv = null;
    target.nameTv = null;
    target.nameLy = null;
    target.telephoneTv = null;
    target.telephoneLy = null;
    target.emailTv = null;
    target.emailLy = null;
    target.genderTv = null;
    target.genderLy = null;
    target.ageTv = null;
    target.ageLy = null;
    target.storeTv = null;
    target.storeLy = null;
    target.serialNumberTv = null;
    target.serialNumberLy = null;
    target.modifyPasswordLy = null;
    target.logout = null;
    target.storeAndSerialNumberLy = null;
    target.modifyPasswordTv = null;

    // Each of the 11 clickable views has its listener removed and its reference dropped, which
    // breaks the path from the views back to the activity through the click callbacks.
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
    view2131558676.setOnClickListener(null);
    view2131558676 = null;
    view2131558678.setOnClickListener(null);
    view2131558678 = null;
    view2131558680.setOnClickListener(null);
    view2131558680 = null;
    view2131558682.setOnClickListener(null);
    view2131558682 = null;
    view2131558684.setOnClickListener(null);
    view2131558684 = null;
    view2131558686.setOnClickListener(null);
    view2131558686 = null;
    view2131558689.setOnClickListener(null);
    view2131558689 = null;
    view2131558691.setOnClickListener(null);
    view2131558691 = null;
    view2131558693.setOnClickListener(null);
    view2131558693 = null;
    view2131558695.setOnClickListener(null);
    view2131558695 = null;
  }
}
