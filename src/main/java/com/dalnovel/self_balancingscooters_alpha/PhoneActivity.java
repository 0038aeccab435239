/*
 * Binds a telephone number to the account in two steps, like EmailActivity: request a verification
 * code (virifyType 3) for the typed number, then send the number with that code and the stored
 * token. A sent code locks the get button for a 60 s countdown. On success the number goes back to
 * the caller with result code 3002 under "telephone".
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.dalnovel.self_balancingscooters_alpha.util.BtnClickUtil;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;

import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both requests read the two text fields again and trim them. The countdown state in t, tt and
 * time is changed by the get-code response, by the timer thread through mHandler, and by
 * onDestroy.
 */
public class PhoneActivity extends AppCompatActivity {

    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.verifycodeEt)
    EditText verifycodeEt;
    @BindView(R.id.getBtn)
    Button getBtn;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    /**
     * self is the activity itself. It serves as the context, as the owner of every toast and as
     * the tag of every request, so onDestroy can cancel those requests by that tag.
     */
    private Activity self = this;
    private static final String TAG = PhoneActivity.class.getSimpleName();

    /**
     * Timer and task of the running countdown. Both are null when no countdown runs, and initTimer
     * replaces both for each new countdown.
     */
    private Timer t;
    private TimerTask tt;
    /**
     * Result code of a successful bind, read by UserActivity with the extra "telephone".
     */
    private final int TELEPHONE_INTENT_RESULT = 3002;
    /**
     * Countdown of the get button in milliseconds.
     */
    private long time = 60000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        // Binding has to come before any use of the view fields, because the click handlers below
        // reach the buttons and text fields only through these bound references.
        ButterKnife.bind(this);
        // Registers this screen with SystemApplication; onDestroy removes it again with
        // RemoveActivity.
        SystemApplication.getInstance().AddActivity(self);

        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Below KitKat the status bar is left as the system draws it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // ROM types 1, 2 and 3 call setLightStatusBar with true, and type 4 calls it with false.
        // Any other value from RomUtil leaves the bar unchanged.
        switch (RomUtil.getLightStatausBarAvailableRomType()) {
            case 1:
                LightStatusBarUtil.setLightStatusBar(self, true);
                break;
            case 2:
                LightStatusBarUtil.setLightStatusBar(self, true);
                break;
            case 3:
                LightStatusBarUtil.setLightStatusBar(self, true);
                break;
            case 4:
                LightStatusBarUtil.setLightStatusBar(self, false);
                break;
        }
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        // From Lollipop on, the translucent flag is cleared, content is laid out behind the status
        // bar, and the window paints the bar itself in colorWhite. On API 19 and 20 only the
        // translucent status flag is set.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @OnClick({R.id.backImg, R.id.getBtn, R.id.submitBtn})
    public void onViewClicked(View view) {
        // A click for which BtnClickUtil.IsFastClickRequest returns true is ignored, whichever of
        // the three views it came from.
        if (BtnClickUtil.IsFastClickRequest()) {
            return;
        }
        switch (view.getId()) {
            case R.id.backImg: {
                finish();
                break;
            }
            case R.id.submitBtn: {
                toBoundPhone();
                break;
            }
            case R.id.getBtn: {
                toGetVerifyCode();
                break;
            }
        }
    }

    /**
     * Validates before any network call. Empty input shows please_input_telephone, and a number
     * failing isValidPhone shows please_input_correct_telephone. Only a number that passes both
     * checks is posted as JSON.
     */
    private void toGetVerifyCode() {
        if ("".equals(phoneEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_telephone));
        } else if (!isValidPhone(phoneEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_correct_telephone));
        } else {
            String url = "https://app.vendor.example/app/getVerifyCode";
            Log.e(TAG, url);
            JSONObject obj = new JSONObject();
            try {
                // registerName carries the trimmed telephone number, and language comes from
                // AppUtil for this context.
                obj.put("registerName", phoneEt.getText().toString().trim());
                obj.put("virifyType", 3);
                obj.put("language", AppUtil.getLanguage(self));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, obj.toString());
            // The request is tagged with self, the same tag onDestroy passes to cancelTag.
            OkHttpUtils.postString()
                    .url(url)
                    .tag(self)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(obj.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The instanceof test maps to 0 or 1. A SocketTimeoutException shows
                            // connect_timeout, and every other failure shows response_error.
                            switch (e instanceof SocketTimeoutException ? 0 : 1) {
                                case 0: {
                                    ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                    break;
                                }
                                default: {
                                    ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, response);
                            // 8001 from JsonUtil.codeResult is treated as success. Any other code
                            // shows the message that JsonUtil.messageResult extracts from the same
                            // response.
                            int code = JsonUtil.codeResult(response);
                            switch (code) {
                                case 8001: {
                                    // Success starts the countdown. It creates fresh timer
                                    // objects, switches the button to the grey stroke style, sets
                                    // the text to "60(s)" from the initial time of 60000, and
                                    // disables the button.
                                    initTimer();
                                    getBtn.setBackground(getResources().getDrawable(R.drawable.stroke_bg));
                                    getBtn.setTextColor(getResources().getColor(R.color.textcolorLighterGrey));
                                    getBtn.setText(String.valueOf(time / 1000) + "(s)");
                                    getBtn.setEnabled(false);
                                    // The task fires at once and then every 1000 ms on the timer
                                    // thread. Each run only posts a message, and mHandler does the
                                    // button updates.
                                    t.schedule(tt, 0, 1000);
                                    break;
                                }
                                default: {
                                    String message = JsonUtil.messageResult(response);
                                    ToastView.ShowText(self, message);
                                    break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Uses the same checks as toGetVerifyCode plus an empty-code check, in this order, so only the
     * first failing check shows its toast and no request is sent.
     */
    private void toBoundPhone() {
        if ("".equals(phoneEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_telephone));
        } else if (!isValidPhone(phoneEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_correct_telephone));
        } else if ("".equals(verifycodeEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_verifycode));
        } else {
            String url = "https://app.vendor.example/app/motifyUserTel";
            Log.e(TAG, url);
            JSONObject obj = new JSONObject();
            try {
                // token is read from PrefUtil at submit time; virifyCode is the typed code and
                // userTel the trimmed number.
                obj.put("token", PrefUtil.getString(self, "token", ""));
                obj.put("virifyCode", verifycodeEt.getText().toString().trim());
                obj.put("userTel", phoneEt.getText().toString().trim());
                obj.put("language", AppUtil.getLanguage(self));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtils.postString()
                    .url(url)
                    .tag(self)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(obj.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            switch (e instanceof SocketTimeoutException ? 0 : 1) {
                                case 0: {
                                    ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                    break;
                                }
                                default: {
                                    ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, response);
                            int code = JsonUtil.codeResult(response);
                            switch (code) {
                                // The number put in the Bundle is read from phoneEt again when the
                                // response arrives. finish then closes the screen, so the caller
                                // receives the result in its onActivityResult.
                                case 8001: {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("telephone", phoneEt.getText().toString().trim());
                                    intent.putExtras(bundle);
                                    setResult(TELEPHONE_INTENT_RESULT, intent);
                                    finish();
                                    break;
                                }
                                default: {
                                    String message = JsonUtil.messageResult(response);
                                    ToastView.ShowText(self, message);
                                    break;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * A java.util.TimerTask can be scheduled only once, and a cancelled Timer accepts no new
     * tasks, so each countdown needs new instances. The task only posts message 1 because views
     * may be changed only on the UI thread.
     */
    private void initTimer() {
        t = new Timer();
        tt = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * Cancels and drops both objects. The null checks let it run when no countdown is active, as
     * happens when onDestroy calls it.
     */
    private void clearTimer() {
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null) {
            t.cancel();
            t = null;
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there. Each tick
     * shows the current seconds and then subtracts 1000. Starting from 60000, the ticks show 60,
     * 59, ... 1, 0. After the tick showing 0, time becomes -1000, so the button is re-enabled with
     * reget text, blue background and white text. The timer is then cleared and time is reset to
     * 60000 for the next countdown.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            getBtn.setText(time / 1000 + "(s)");
            time = time - 1000;
            if (time < 0) {
                getBtn.setEnabled(true);
                getBtn.setText(getResources().getString(R.string.reget));
                getBtn.setBackground(getResources().getDrawable(R.drawable.blue_bg));
                getBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                clearTimer();
                time = 60000;
            }
        }
    };

    /**
     * Checks the number as RegisterPhoneFragment does.
     */
    private boolean isValidPhone(String phone) {
        // Matches the whole string: a leading 1, one character from the bracket class, then nine
        // digits, 11 characters in all. For example, 13800000000 passes, 12800000000 fails on its
        // second digit, and a 10-digit input fails on length.
        Pattern pattern = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
        Matcher m = pattern.matcher(phone);
        return m.matches();
    }

    /**
     * Stops any running countdown so the timer thread posts no further ticks. It then unregisters
     * from SystemApplication and cancels requests still tagged with self.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTimer();
        SystemApplication.getInstance().RemoveActivity(self);
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
