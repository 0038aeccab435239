/*
 * Lets the user submit a new username. The trimmed text is posted as JSON with the stored token
 * and app language. On response code 8001 the name is saved to the "userName" preference and
 * returned to the calling activity, under the "username" extra with result code 3001, and the
 * screen closes. Any other code shows the server's message, and a network failure shows a timeout
 * or a generic error toast. Window setup and registration with the app-wide activity list match
 * ChangePasswordActivity, and onDestroy cancels pending requests tagged with this activity.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.SocketTimeoutException;

public class ChangeUsernameActivity extends AppCompatActivity {

    private static final String TAG = ChangeUsernameActivity.class.getSimpleName();
    /**
     * Lets the anonymous callback pass the activity as a Context.
     */
    private Activity self = this;

    /**
     * These view fields are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.usernameEt)
    EditText usernameEt;

    private final int USERNAME_INTENT_REQUEST = 2001;
    /**
     * Result code passed to setResult on success, so the caller must test for 3001 rather than
     * RESULT_OK (-1).
     */
    private final int USERNAME_INTENT_RESULT = 3001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_username);
        // Must follow setContentView so the views it binds already exist.
        ButterKnife.bind(this);

        // Added to the app-wide activity list here and removed again in onDestroy.
        SystemApplication.getInstance().AddActivity(self);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // Light or dark status bar icons depending on the ROM type
        switch (RomUtil.getLightStatausBarAvailableRomType())
        {
            // Three ROM types pass true to setLightStatusBar and OTHER passes false; any other
            // returned type leaves the status bar as it is.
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
        }
    }

    /**
     * From Lollipop on, the window draws a white status bar with the layout beneath it; on KitKat
     * only the translucent flag is set.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag must be cleared for setStatusBarColor to take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @OnClick({R.id.backImg, R.id.submitBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.submitBtn:
                toChangeUsername();
                break;
        }
    }

    /**
     * The only check is that the trimmed text is non-empty, so "  " is rejected but any other
     * text, of any length, is sent.
     */
    private void toChangeUsername() {
        if ("".equals(usernameEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_new_username));
        } else {
            DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
            String url;
            url = "https://app.balance-service.example/app/motifyUserName";

            JSONObject obj = new JSONObject();
            try {
                obj.put("language", AppUtil.getLanguage(self));
                obj.put("userName", usernameEt.getText().toString().trim());
                // The token falls back to an empty string when none is saved.
                obj.put("token", PrefUtil.getString(self, "token", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e(TAG, url);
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
                            // Only a SocketTimeoutException gets the timeout message; all other
                            // errors share one message.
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
                            Log.e(TAG, response);
                            DialogUtil.dismissLoadingDialog();
                            int code = JsonUtil.codeResult(response);
                            switch (code) {
                                case 8001:
                                    // The field is read again at response time, and that text is
                                    // both stored and returned.
                                    PrefUtil.putString(self, "userName", usernameEt.getText().toString().trim());

                                    // setResult must run before finish so the calling activity
                                    // receives the intent with the new name.
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("username", usernameEt.getText().toString().trim());
                                    intent.putExtras(bundle);
                                    setResult(USERNAME_INTENT_RESULT, intent); //使用带参数的方法
                                    finish();
                                    break;
                                default:
                                    // For any code other than 8001, the screen stays open and
                                    // shows the server's message.
                                    String message = JsonUtil.messageResult(response);
                                    ToastView.ShowText(self, message);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Unregisters from the app-wide list and cancels requests still tagged with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
