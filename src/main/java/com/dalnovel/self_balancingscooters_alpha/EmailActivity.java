/*
 * Lets the user bind an email address in two steps: request a verification code for the typed
 * address, then send the address with that code and the stored login token. Both steps check the
 * field locally, post a JSON body through OkHttpUtils tagged with this activity, and treat
 * response code 8001 as success. A successful code request starts a one-second Timer whose task
 * posts to mHandler, which counts the get button down from 60 and then re-enables it. A successful
 * bind returns the email to the caller and closes the screen, and onDestroy stops the timer and
 * cancels the tagged requests.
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

public class EmailActivity extends AppCompatActivity {

    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.emailEt)
    EditText emailEt;
    @BindView(R.id.verifycodeEt)
    EditText verifycodeEt;
    @BindView(R.id.getBtn)
    Button getBtn;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    /**
     * Kept as a field so the anonymous callbacks can pass the activity as Context and as the
     * request tag without writing EmailActivity.this.
     */
    private Activity self = this;
    private static final String TAG = EmailActivity.class.getSimpleName();

    /**
     * Both are rebuilt by initTimer for every countdown and nulled by clearTimer, because a
     * cancelled Timer or an already scheduled TimerTask cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask timerTask;
    private final int EMAIL_INTENT_REQUEST = 2003;
    /**
     * Result code given to setResult on a successful bind, with the address in the Intent extras
     * under "email".
     */
    private final int EMAIL_INTENT_RESULT = 3003;
    /**
     * Countdown in milliseconds: starts at 60000, drops by 1000 per tick in mHandler and is reset
     * to 60000 once it goes below zero.
     */
    private long time = 60000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        ButterKnife.bind(this);
        // Registers with the application's activity list; onDestroy removes it again.
        SystemApplication.getInstance().AddActivity(self);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // RomUtil types 1 to 3 call setLightStatusBar with true and type 4 with false; any other
        // value leaves the status bar as it is.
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
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // From API 21 the translucent flag is cleared, content is laid out under the status bar,
        // and the window paints the bar white itself; on API 19 and 20 only the translucent flag
        // is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @OnClick({R.id.backImg, R.id.getBtn, R.id.submitBtn})
    public void onViewClicked(View view) {
        // Taps that BtnClickUtil reports as too quick return before any branch runs.
        if (BtnClickUtil.IsFastClickRequest()) {
            return;
        }
        switch (view.getId()) {
            case R.id.backImg: {
                finish();
                break;
            }
            case R.id.submitBtn: {
                toBoundEmail();
                break;
            }
            case R.id.getBtn:{
                toGetVerifyCode();
                break;
            }
        }
    }

    private void toGetVerifyCode() {
        // An empty trimmed field, then a malformed address, each show a toast and send nothing;
        // only an address that passes isValidEmail is posted.
        if ("".equals(emailEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_email));
        } else if (!isValidEmail(emailEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_correct_email));
        } else {
            String url = "https://app.vendor.example/app/getEmailVerifyCode";
            Log.e(TAG, url);
            JSONObject obj = new JSONObject();
            try {
                obj.put("registerName", emailEt.getText().toString().trim());
                obj.put("virifyType", 3);
                obj.put("language", AppUtil.getLanguage(self));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, obj.toString());
            OkHttpUtils.postString()
                    .url(url)
                    .tag(self)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(obj.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A timeout is shown as a connection timeout and every other failure
                            // as a generic response error; nothing is retried.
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
                                // On 8001 fresh timer objects are made, the button is greyed and
                                // disabled and shows "60(s)", and the task is scheduled with delay
                                // 0 and period 1000 ms, so the first tick arrives at once.
                                case 8001: {
                                    initTimer();
                                    getBtn.setBackground(getResources().getDrawable(R.drawable.stroke_bg));
                                    getBtn.setTextColor(getResources().getColor(R.color.textcolorLighterGrey));
                                    getBtn.setText(String.valueOf(time / 1000) + "(s)");
                                    getBtn.setEnabled(false);
                                    timer.schedule(timerTask, 0, 1000);
                                    break;
                                }
                                default: {
                                    // Any other code shows the server's message as read by
                                    // JsonUtil.messageResult.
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
     * Same checks as toGetVerifyCode plus a non-empty code; the token falls back to an empty
     * string when none is stored.
     */
    private void toBoundEmail() {
        if ("".equals(emailEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_email));
        } else if (!isValidEmail(emailEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_correct_email));
        } else if ("".equals(verifycodeEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_verifycode));
        } else {
            String url = "https://app.vendor.example/app/motifyUserEmail";
            Log.e(TAG, url);
            JSONObject obj = new JSONObject();
            try {
                obj.put("token", PrefUtil.getString(self, "token", ""));
                obj.put("virifyCode", verifycodeEt.getText().toString().trim());
                obj.put("userEmail", emailEt.getText().toString().trim());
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
                                // On success the trimmed address goes back to the caller with
                                // result code 3003 and the activity closes; only the response code
                                // is read.
                                case 8001: {
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("email", emailEt.getText().toString().trim());
                                    intent.putExtras(bundle);
                                    setResult(EMAIL_INTENT_RESULT, intent);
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
     * Must run before each timer.schedule call, since clearTimer cancels and nulls both objects at
     * the end of every countdown. The task only posts message 1, because it runs on the Timer's own
     * thread and may not touch views.
     */
    private void initTimer(){
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * The null checks let onDestroy call this even when no countdown was ever started.
     */
    private void clearTimer(){
        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            getBtn.setText(time/1000+"(s)");
            time = time - 1000;
            if(time<0){
                getBtn.setEnabled(true);
                getBtn.setText(getResources().getString(R.string.reget));
                getBtn.setBackground(getResources().getDrawable(R.drawable.blue_bg));
                getBtn.setTextColor(getResources().getColor(R.color.colorWhite));
                clearTimer();
                time = 60000;
            }
        };
    };

    /**
     * 验证邮箱
     */
    private boolean isValidEmail(String mail){
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]([\\w\\.+-]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+[A-Za-z]{2,}");
        Matcher mc = pattern.matcher(mail);
        return mc.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops countdown ticks first, then unregisters the activity and cancels requests carrying
        // the self tag set on each post.
        clearTimer();
        SystemApplication.getInstance().RemoveActivity(self);
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
