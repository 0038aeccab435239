/*
 * Runs the login screen: account-and-password login, plus third-party login through UMeng for
 * WeChat, QQ, Weibo and Facebook. Both paths post a JSON body to the server. On result code 8001
 * they post a GuideEvent, store the token and user fields in preferences, open HomeActivity and
 * finish this screen; any other code shows the server's message. For third-party login, the button
 * click stores loginType before UMeng authorization starts, and toLoginOther reads it later, so
 * the click must always come before the callback. Every request is tagged with this activity so
 * that onDestroy can cancel any that are still pending.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.event.GuideEvent;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apaches.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Alias for this activity, used as the Context and request tag inside anonymous callbacks,
     * where a bare this would refer to the callback.
     */
    private Activity self = this;

    @BindView(R.id.logoImg)
    ImageView logoImg;

    @BindView(R.id.loginNameEt)
    EditText loginNameEt;
    @BindView(R.id.passwordEt)
    EditText passwordEt;

    @BindView(R.id.loginBtn)
    Button loginBtn;

    @BindView(R.id.forgotTv)
    TextView forgotTv;

    @BindView(R.id.registerTv)
    TextView registerTv;

    @BindView(R.id.wechatImg)
    ImageView wechatImg;
    @BindView(R.id.qqImg)
    ImageView qqImg;
    @BindView(R.id.weiboImg)
    ImageView weiboImg;
    @BindView(R.id.facebookImg)
    ImageView facebookImg;

    @BindView(R.id.backImg)
    ImageView backImg;

    @BindView(R.id.abroadLy)
    LinearLayout abroadLy;
    @BindView(R.id.chinaLy)
    LinearLayout chinaLy;

    private UMShareAPI umShareAPI;

    /**
     * Login channel code sent to the server. It starts at 1, and the social buttons set it to 2
     * for WeChat, 3 for Weibo, 4 for QQ and 5 for Facebook. Only toLoginOther sends it.
     */
    private int loginType = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must run after setContentView, because binding searches the inflated layout; before
        // that, every required view lookup would fail.
        ButterKnife.bind(this);

        // Registers with the application-wide activity list. onDestroy removes it again, so the
        // two calls must stay paired.
        SystemApplication.getInstance().AddActivity(self);

        //保持屏幕长亮，屏幕一直显示，不待机息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        //设置状态栏沉浸效果
        switch (RomUtil.getLightStatausBarAvailableRomType()) {
            case RomUtil.MIUI:
                LightStatusBarUtil.setLightStatusBar(self, true);
                break;
            case RomUtil.FLYME:
                LightStatusBarUtil.setLightStatusBar(self, true);
                break;
            case RomUtil.ANDROID_M:
                LightStatusBarUtil.setLightStatusBar(self, true);
                break;
            case RomUtil.OTHER:
                LightStatusBarUtil.setLightStatusBar(self, false);
                break;
            default:
                break;
        }

        // Fetched once here and reused by all four social buttons.
        umShareAPI = UMShareAPI.get(self);

        // A Chinese locale shows chinaLy with the logo drawable; any other locale shows abroadLy
        // with logo_e. Exactly one of the two layouts is ever visible.
        if (AppUtil.isChinese(self)) {
            chinaLy.setVisibility(View.VISIBLE);
            abroadLy.setVisibility(View.GONE);
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo));
        } else {
            chinaLy.setVisibility(View.GONE);
            abroadLy.setVisibility(View.VISIBLE);
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo_e));
        }

        // Pre-fills the account name from the "account" preference, or leaves the field empty when
        // nothing is stored.
        loginNameEt.setText(PrefUtil.getString(self,"account",""));

    }

    /**
     * On Lollipop and later, draws the content under a white status bar. On KitKat it only makes
     * the status bar translucent.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // 5.0以上系统设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Full-screen and stable layout flags let the content extend under the status bar
            // without jumping when the bar changes.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag the window does not draw the bar background, so setStatusBarColor
            // has no visible effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }


    /**
     * One handler serves all eight clickable ids, and each case is picked by view id.
     */
    @OnClick({R.id.backImg, R.id.loginBtn, R.id.forgotTv, R.id.registerTv, R.id.wechatImg, R.id.qqImg, R.id.weiboImg, R.id.facebookImg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.loginBtn:
                toLogin();
                break;
            case R.id.forgotTv:
                startActivity(new Intent(self, ForgotActivity.class));
                break;
            case R.id.registerTv:
                startActivity(new Intent(self, RegisterActivity.class));
                break;
            case R.id.wechatImg:
                // loginType is set before the authorization request so that toLoginOther sends the
                // channel matching the button pressed.
                loginType = 2;
                umShareAPI.getPlatformInfo(self, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.qqImg:
                loginType = 4;
                umShareAPI.getPlatformInfo(self, SHARE_MEDIA.QQ, umAuthListener);
                break;
            case R.id.weiboImg:
                loginType = 3;
                umShareAPI.getPlatformInfo(self, SHARE_MEDIA.SINA, umAuthListener);
                break;
            case R.id.facebookImg:
                loginType = 5;
                umShareAPI.getPlatformInfo(self, SHARE_MEDIA.FACEBOOK, umAuthListener);
                break;
        }
    }

    private void toLogin() {
        // Values are trimmed before checking, so a name made only of spaces counts as empty and
        // shows the prompt; no request is sent.
        if ("".equals(loginNameEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_loginname));
        } else if ("".equals(passwordEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_password));
        } else {
            // The loading dialog is shown only once both fields pass the checks, and each callback
            // below dismisses it.
            DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
            String url = "https://app.scooter.example/app/login/appId/YOUR_APP_ID";
            JSONObject obj = new JSONObject();
            try {
                obj.put("language", AppUtil.getLanguage(self));
                obj.put("loginName", loginNameEt.getText().toString().trim());
                // The password is sent as the MD5 hex digest of the trimmed input, in upper case.
                // An input of any length becomes 32 hex characters.
                obj.put("userPwd", DigestUtils.md5Hex(passwordEt.getText().toString().trim()).toUpperCase());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, url);
            //发送请求
            OkHttpUtils.postString()
                    .url(url)
                    .tag(self)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(obj.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DialogUtil.dismissLoadingDialog();
                            // Maps a SocketTimeoutException to 0, which shows connect_timeout; any
                            // other exception maps to 1 and falls to response_error.
                            switch (e instanceof SocketTimeoutException ? 0 : 1) {
                                case 0:
                                    ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                    break;
                                default:
                                    ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                    break;
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            DialogUtil.dismissLoadingDialog();
                            // Only code 8001 is treated as success; every other code, including a
                            // parse failure, goes to the default branch and shows the server's
                            // message text.
                            int code = JsonUtil.codeResult(response);
                            switch (code) {
                                case 8001:
                                    // The GuideEvent is posted before the session values are
                                    // written to preferences, so subscribers run before the new
                                    // token is stored.
                                    EventBus.getDefault().post(new GuideEvent());
                                    Map<String, String> map = JsonUtil.loginResult(response);
                                    PrefUtil.putString(self, "token",map.get("token"));
                                    PrefUtil.putString(self, "userid",map.get("id"));
                                    PrefUtil.putString(self, "userName",map.get("userName"));
                                    PrefUtil.putString(self, "logo",map.get("logo"));
                                    PrefUtil.putString(self, "loginType",map.get("loginType"));
                                    Intent intent = new Intent();
                                    intent.setClass(self, HomeActivity.class);
                                    startActivity(intent);
                                    // Finishing here removes the login screen from the back stack,
                                    // so Back from HomeActivity does not return to it.
                                    finish();
                                    break;
                                default:
                                    String message = JsonUtil.messageResult(response);
                                    ToastView.ShowText(self, message);
                                    break;
                            }
                        }

                    });
        }
    }

    /**
     * UMeng authorization callbacks. A completed authorization forwards the platform's user map to
     * toLoginOther, while an error or a cancel only shows a toast and sends nothing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e(TAG, "===开始授权回调===");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.e(TAG, "===三方登录成功===");
            toLoginOther(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Log.e(TAG, "===三方登录失败===" + throwable.getMessage());
            ToastView.ShowText(self, getResources().getString(R.string.authorize_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Log.e(TAG, "===三方登录取消===");
            ToastView.ShowText(self, getResources().getString(R.string.authorize_cancel));
        }
    };

    /**
     * Builds the third-party login body from the platform map keys uid, name, iconurl and gender,
     * together with the loginType set by the last social button click.
     */
    private void toLoginOther(Map<String, String> map) {
        String url = "https://app.scooter.example/app/loginthree";
        JSONObject obj = new JSONObject();
        try {
            obj.put("language", AppUtil.getLanguage(self));
            obj.put("openId", map.get("uid"));
            obj.put("loginType", loginType);
            obj.put("name", map.get("name"));
            obj.put("logo", map.get("iconurl"));
            // sex is 0 only when gender equals the localized male string. Any other value,
            // including a missing gender, gives 1.
            if (getResources().getString(R.string.male).equals(map.get("gender"))) {
                obj.put("sex", 0);
            } else {
                obj.put("sex", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, url);
        Log.e(TAG, obj.toString());
        //发送请求
        OkHttpUtils.postString()
                .url(url)
                .tag(self)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.dismissLoadingDialog();
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissLoadingDialog();
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            case 8001:
                                // Same success handling as password login: event, five preference
                                // values, then HomeActivity and finish.
                                EventBus.getDefault().post(new GuideEvent());
                                Map<String, String> map = JsonUtil.loginResult(response);
                                PrefUtil.putString(self, "token",map.get("token"));
                                PrefUtil.putString(self, "userid",map.get("id"));
                                PrefUtil.putString(self, "userName",map.get("userName"));
                                PrefUtil.putString(self, "logo",map.get("logo"));
                                PrefUtil.putString(self, "loginType",map.get("loginType"));
                                Intent intent = new Intent();
                                intent.setClass(self, HomeActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(self, message);
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, because the platform authorization returns
        // through here before umAuthListener is called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this existing instance is brought back with a new intent, onCreate does not run
        // again, so the account field is refreshed from preferences here.
        loginNameEt.setText(PrefUtil.getString(self,"account",""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        // Cancels pending requests tagged with this activity, so no callback touches views or
        // shows dialogs after the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(self);
    }

}
