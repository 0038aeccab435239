/*
 * Lets a signed-in user either set a password or change an existing one. The stored "loginType"
 * preference picks the mode: "1" shows the current-password field and uses the modify flow, and
 * any other value, including a missing one, hides that field and uses the set flow. onCreate reads
 * the preference to title the screen and toggle the field, and onViewClicked reads it again on
 * submit to route to toModifyPassword or toSetPassword. Both flows check the text fields in a
 * fixed order, show a loading dialog and send upper-cased MD5 hex of the trimmed passwords with
 * the stored token. Requests are tagged with the activity so onDestroy can cancel those still
 * pending.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.apaches.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.SocketTimeoutException;

public class ChangePasswordActivity extends AppCompatActivity {

    /**
     * Log tag for the request URL and the raw server responses.
     */
    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    /**
     * Kept so the anonymous callbacks and listeners below can pass the activity as a Context,
     * since "this" inside them is the callback object.
     */
    private Activity self = this;

    /**
     * These view fields are null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    /**
     * Shown, and read, only in the modify flow.
     */
    @BindView(R.id.currentEt)
    EditText currentEt;
    @BindView(R.id.newEt)
    EditText newEt;
    @BindView(R.id.confirmEt)
    EditText confirmEt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);
        // Must follow setContentView so the views it binds already exist in the inflated layout.
        ButterKnife.bind(this);

        // Adds the activity to the app-wide list that SystemApplication.Exit works on before
        // relogin; onDestroy removes it again.
        SystemApplication.getInstance().AddActivity(self);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setTranslucentStatus checks the SDK version again itself, so this outer check only
            // skips the call below KitKat.
            setTranslucentStatus(true);
        }

        // Light or dark status bar icons depending on the ROM type
        switch (RomUtil.getLightStatausBarAvailableRomType())
        {
            // Three ROM types pass true to setLightStatusBar and OTHER passes false; a returned
            // type that matches no case leaves the status bar as it is.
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

        // With the default "" an unset preference fails this check, so a user with no stored
        // loginType gets the set-password screen.
        if ("1".equals(PrefUtil.getString(self, "loginType", ""))) {
            titleTv.setText(getResources().getString(R.string.modify_password));
            currentEt.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText(getResources().getString(R.string.setting_password));
            currentEt.setVisibility(View.GONE);
        }
    }

    /**
     * From Lollipop on, the translucent flag is swapped for a white status bar that the window
     * draws itself with content laid out beneath it; on KitKat only the translucent flag is
     * available.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, and it needs
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so the flag is cleared here and that one added
            // below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decorView = window.getDecorView();
            // Lets the layout extend under the status bar while keeping the insets stable when
            // system bars change.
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

    /**
     * One handler serves both views; ButterKnife routes clicks on backImg and submitBtn here.
     */
    @OnClick({R.id.backImg, R.id.submitBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.submitBtn:
                // The mode comes from the same preference rule as in onCreate, read again at
                // submit time.
                if ("1".equals(PrefUtil.getString(self, "loginType", ""))) {
                    toModifyPassword();
                } else {
                    toSetPassword();
                }
                break;
        }
    }

    /**
     * Checks stop at the first failure, in this order: empty new password, empty confirmation,
     * mismatch, then format. The format rule allows 6 to 26 ASCII letters or digits after
     * trimming. For example, "abc12" passes the first three checks but fails format at 5
     * characters, while " abc123 " is trimmed to "abc123" and passes.
     */
    private void toSetPassword() {
        if ("".equals(newEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_new_password));
        } else if ("".equals(confirmEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_confirm_password));
        } else if (!newEt.getText().toString().trim().equals(confirmEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.password_not_match));
        } else if (!newEt.getText().toString().trim().matches("^[0-9A-Za-z]{6,26}$")) {
            ToastView.ShowText(self, getResources().getString(R.string.password_format_error));
        } else {
            // Each of the two callbacks below dismisses this dialog.
            DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
            String url;
            // A GET request carrying the hashed password, the stored token (an empty string if
            // none is saved) and the app language in the query string.
            url = "https://app.balance-service.example/app/loginthree/setPassword?password=" + DigestUtils.md5Hex(newEt.getText().toString().trim()).toUpperCase() + "&token=" + PrefUtil.getString(self, "token", "") + "&language=" + AppUtil.getLanguage(self);

            OkHttpUtils.get()
                    .url(url)
                    .tag(self)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DialogUtil.dismissLoadingDialog();
                            // Maps a SocketTimeoutException to 0 and every other exception to 1,
                            // so only a timeout gets the timeout message.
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
                            // Code 8001, which the modify flow answers with its success message,
                            // opens the relogin dialog here; any other code shows the server's
                            // message text.
                            int code = JsonUtil.codeResult(response);
                            switch (code) {
                                case 8001:
                                    showLoginDialog();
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
     * Builds the confirm/cancel dialog from the dialog_normal layout. Confirm calls
     * SystemApplication.Exit, starts LoginActivity and dismisses the dialog; cancel, a tap outside
     * or the back key only dismiss it.
     */
    public void showLoginDialog() {
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
        final TextView contentTv = (TextView) customView.findViewById(R.id.contentTv);
        final TextView noTv = (TextView) customView.findViewById(R.id.cancelTv);
        final TextView okTv = (TextView) customView.findViewById(R.id.confirmTv);

        contentTv.setText(getResources().getString(R.string.confirm_to_relogin));

        okTv.setText(getResources().getString(R.string.confirm));
        noTv.setText(getResources().getString(R.string.cancel));

        contentTv.setGravity(Gravity.CENTER);

        // The dialog gets an empty title, so only the inflated custom view is shown.
        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(customView);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SystemApplication.getInstance().Exit();
                Intent intent = new Intent();
                intent.setClass(self, LoginActivity.class);
                startActivity(intent);

                builder.dismiss();
            }
        });

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Runs the same checks as toSetPassword, with one more at the start: the current password must
     * not be empty. The format rule applies only to the new password; the current one is only
     * required to be non-empty.
     */
    private void toModifyPassword() {
        if ("".equals(currentEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_current_password));
        } else if ("".equals(newEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_new_password));
        } else if ("".equals(confirmEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_confirm_password));
        } else if (!newEt.getText().toString().trim().equals(confirmEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.password_not_match));
        } else if (!newEt.getText().toString().trim().matches("^[0-9A-Za-z]{6,26}$")) {
            ToastView.ShowText(self, getResources().getString(R.string.password_format_error));
        } else {
            DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
            String url;
            // Unlike the set flow, this flow sends its values as a JSON body in a POST request.
            url = "https://app.balance-service.example/app/modifyPwd";

            JSONObject obj = new JSONObject();
            // JSONObject.put throws for a null key or a non-finite number; every value here is a
            // string.
            try {
                obj.put("language", AppUtil.getLanguage(self));
                obj.put("appId", "YOUR_APP_ID");
                // The user id is read from the "userid" preference key; the token and the user id
                // fall back to an empty string when missing.
                obj.put("userId", PrefUtil.getString(self, "userid", ""));
                obj.put("token", PrefUtil.getString(self, "token", ""));
                // Both passwords are hashed the same way as in the set flow: MD5 hex of the
                // trimmed text, upper-cased.
                obj.put("oldPwd", DigestUtils.md5Hex(currentEt.getText().toString().trim()).toUpperCase());
                obj.put("newPwd", DigestUtils.md5Hex(newEt.getText().toString().trim()).toUpperCase());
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
                            // Same timeout-or-other mapping as the set flow.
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
                                // The toast uses the application context, which outlives this
                                // activity. Then SystemApplication.Exit is called and
                                // LoginActivity is started so the user signs in again.
                                case 8001:
                                    ToastView.ShowText(getApplicationContext(), getResources().getString(R.string.change_password_success));
                                    SystemApplication.getInstance().Exit();
                                    Intent intent = new Intent();
                                    intent.setClass(self, LoginActivity.class);
                                    startActivity(intent);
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
     * Unregisters from the app-wide list and cancels any requests still tagged with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
