/*
 * Binds LoginActivity's fields in the window's decor view and forwards clicks on back, login,
 * forgot, register and the four third-party images to onViewClicked(View). unbind clears the
 * fields and the listeners, once.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Eight views get listeners, all forwarding to onViewClicked(View): loginBtn, forgotTv,
 * registerTv, the four images from wechatImg to facebookImg, and backImg; logoImg, the two edit
 * texts and the two layouts are plain fields.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The eight held views, from view2131558589 to view2131558538, are in binding order: login,
   * forgot, register, wechat, qq, weibo, facebook, back.
   */
  private View view2131558589;

  private View view2131558590;

  private View view2131558591;

  private View view2131558593;

  private View view2131558594;

  private View view2131558595;

  private View view2131558596;

  private View view2131558538;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the decor view, so it must run after setContentView, and every id here, both
    // layouts included, must exist or construction throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Plain bindings come first; the first missing or mistyped view stops construction with
    // IllegalStateException.
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.logoImg, "field 'logoImg'", ImageView.class);
    target.loginNameEt = Utils.findRequiredViewAsType(source, R.id.loginNameEt, "field 'loginNameEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.passwordEt, "field 'passwordEt'", EditText.class);
    // From here on the local view is reassigned for each clickable view; every listener captures
    // target, not view, so the reuse does no harm.
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    view2131558589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // forgotTv is a TextView, but setOnClickListener also makes it clickable.
    view = Utils.findRequiredView(source, R.id.forgotTv, "field 'forgotTv' and method 'onViewClicked'");
    target.forgotTv = Utils.castView(view, R.id.forgotTv, "field 'forgotTv'", TextView.class);
    view2131558590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // registerTv is a TextView made clickable the same way and routed to the same handler.
    view = Utils.findRequiredView(source, R.id.registerTv, "field 'registerTv' and method 'onViewClicked'");
    target.registerTv = Utils.castView(view, R.id.registerTv, "field 'registerTv'", TextView.class);
    view2131558591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All four image listeners forward in the same way, so LoginActivity must branch on the id to
    // tell wechatImg, qqImg, weiboImg and facebookImg apart.
    view = Utils.findRequiredView(source, R.id.wechatImg, "field 'wechatImg' and method 'onViewClicked'");
    target.wechatImg = Utils.castView(view, R.id.wechatImg, "field 'wechatImg'", ImageView.class);
    view2131558593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqImg, "field 'qqImg' and method 'onViewClicked'");
    target.qqImg = Utils.castView(view, R.id.qqImg, "field 'qqImg'", ImageView.class);
    view2131558594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weiboImg, "field 'weiboImg' and method 'onViewClicked'");
    target.weiboImg = Utils.castView(view, R.id.weiboImg, "field 'weiboImg'", ImageView.class);
    view2131558595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookImg, "field 'facebookImg' and method 'onViewClicked'");
    target.facebookImg = Utils.castView(view, R.id.facebookImg, "field 'facebookImg'", ImageView.class);
    view2131558596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // backImg is bound last; its held-view field shares the name view2131558538 with the
    // back-image field in the other bindings, but each binding holds its own view.
    view = Utils.findRequiredView(source, R.id.backImg, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.backImg, "field 'backImg'", ImageView.class);
    view2131558538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // abroadLy and chinaLy are looked up as plain fields and get no listener here.
    target.abroadLy = Utils.findRequiredViewAsType(source, R.id.abroadLy, "field 'abroadLy'", LinearLayout.class);
    target.chinaLy = Utils.findRequiredViewAsType(source, R.id.chinaLy, "field 'chinaLy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Copying target to a local lets the guard fire on a second call while the first call still
    // clears the activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen bound activity fields are nulled.
    target.logoImg = null;
    target.loginNameEt = null;
    target.passwordEt = null;
    target.loginBtn = null;
    target.forgotTv = null;
    target.registerTv = null;
    target.wechatImg = null;
    target.qqImg = null;
    target.weiboImg = null;
    target.facebookImg = null;
    target.backImg = null;
    target.abroadLy = null;
    target.chinaLy = null;

    // One removal per held view; adding a clickable view means adding a field, a listener and a
    // matching removal here, or that view keeps the activity referenced through its listener.
    view2131558589.setOnClickListener(null);
    view2131558589 = null;
    view2131558590.setOnClickListener(null);
    view2131558590 = null;
    view2131558591.setOnClickListener(null);
    view2131558591 = null;
    view2131558593.setOnClickListener(null);
    view2131558593 = null;
    view2131558594.setOnClickListener(null);
    view2131558594 = null;
    view2131558595.setOnClickListener(null);
    view2131558595 = null;
    view2131558596.setOnClickListener(null);
    view2131558596 = null;
    view2131558538.setOnClickListener(null);
    view2131558538 = null;
  }
}
