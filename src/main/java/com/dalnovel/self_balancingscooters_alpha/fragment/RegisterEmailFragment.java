/*
 * Runs the email sign-up screen: a country picked in RegionActivity, an email, a verification code
 * and a password typed twice. The get-code button validates the email and posts it as JSON. On
 * reply code 8001 it disables itself, and a Timer feeding mHandler counts down once a second
 * before re-enabling it. The register button re-checks every field and posts the form with the
 * password as an upper-case MD5 hex digest. On 8001 it saves the email, opens LoginActivity and
 * finishes the host. The host is captured in onAttach, before onCreateView, and onDestroyView
 * stops the timer and cancels requests tagged with this fragment.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.LoginActivity;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.RegionActivity;
import com.dalnovel.self_balancingscooters_alpha.RegisterActivity;
import com.dalnovel.self_balancingscooters_alpha.clickablespan.UserClickableSpan;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.BtnClickUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;

import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apaches.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱方式注册
 */
public class RegisterEmailFragment extends Fragment {
    private static final String TAG = RegisterEmailFragment.class.getSimpleName();
    @BindView(R.id.countryTv)
    TextView countryTv;
    @BindView(R.id.countryLy)
    LinearLayout countryLy;
    @BindView(R.id.emailEt)
    EditText emailEt;
    @BindView(R.id.verifycodeEt)
    EditText verifycodeEt;
    @BindView(R.id.getBtn)
    Button getBtn;
    @BindView(R.id.passwordEt)
    EditText passwordEt;
    @BindView(R.id.confirmEt)
    EditText confirmEt;
    @BindView(R.id.registerBtn)
    Button registerBtn;
    /**
     * Host captured in onAttach and cast to RegisterActivity; every toast, resource lookup and
     * Intent here goes through it, so a different host activity fails with ClassCastException at
     * attach time.
     */
    private RegisterActivity activity;
    /**
     * Remaining countdown in milliseconds, shared by the code-request callback and mHandler;
     * starts at 60000 and is set back to 60000 only when a countdown drops below zero.
     */
    private long time = 60 * 1000;
    /**
     * Created together with timerTask by initTimer, and both are set to null by clearTimer, so
     * null here means no countdown is running.
     */
    private Timer timer;
    private TimerTask timerTask;
    @BindView(R.id.termsTv)
    TextView termsTv;
    //意向国家返回校验码
    private static final int NATIONALITY_INTENT_REQUEST = 2001;
    /**
     * Country name returned by RegionActivity; it stays empty until a pick arrives, and toRegister
     * refuses to submit while it is empty.
     */
    private String nationality = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_email, container, false);
        // Binding has to come before the agreement setup below, which writes into termsTv.
        ButterKnife.bind(this, view);

        //根据系统语言初始化用户协议
        if (AppUtil.isChinese(activity)) {
            InitAgreementZh();
        } else {
            InitAgreementEn();
        }
        return view;
    }

    /**
     * 初始化用户协议-简体中文
     */
    private void InitAgreementZh() {
        String userAgreement = "《用户协议》";
        SpannableString agreementSpan = new SpannableString(userAgreement);
        ClickableSpan agreementLink = new UserClickableSpan(userAgreement, activity);
        // The span runs from 0 to the full length of the link text, so tapping any part of it
        // fires UserClickableSpan.
        agreementSpan.setSpan(agreementLink, 0, userAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        termsTv.setText("点击注册表示您已同意");
        // Appending keeps the plain prefix unlinked and makes only the agreement part clickable.
        termsTv.append(agreementSpan);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        termsTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored box the TextView would otherwise draw behind
        // the tapped link.
        termsTv.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * 初始化用户协议-English
     */
    private void InitAgreementEn() {
        // Same build as the Chinese version: a plain prefix followed by a span that makes the
        // whole agreement text clickable.
        String userAgreement = "Terms and Conditions of Use Agreement";
        SpannableString agreementSpan = new SpannableString(userAgreement);
        ClickableSpan agreementLink = new UserClickableSpan(userAgreement, activity);
        agreementSpan.setSpan(agreementLink, 0, userAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        termsTv.setText("I have agree to the ");
        termsTv.append(agreementSpan);
        termsTv.setMovementMethod(LinkMovementMethod.getInstance());
        termsTv.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case NATIONALITY_INTENT_REQUEST:
                // A cancelled pick or a result without data leaves the previous nationality and
                // label unchanged; a successful pick also switches the label to the darker text
                // color.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    nationality = data.getStringExtra("nationality");
                    countryTv.setText(nationality);
                    countryTv.setTextColor(activity.getResources().getColor(R.color.textcolorDarkGrey));
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared handler for the three bound views; a tap that BtnClickUtil reports as a fast click is
     * dropped, on top of the binding's debouncing listener.
     */
    @OnClick({R.id.getBtn, R.id.registerBtn, R.id.countryLy})
    public void onViewClicked(View view) {
        if (BtnClickUtil.IsFastClickRequest())
            return;
        switch (view.getId()) {
            case R.id.getBtn:
                toGetVerifyCode();
                break;
            case R.id.registerBtn:
                toRegister();
                break;
            case R.id.countryLy: {
                Intent intent = new Intent(activity, RegionActivity.class);
                // Started with NATIONALITY_INTENT_REQUEST so that onActivityResult can recognise
                // the reply and read its nationality extra.
                startActivityForResult(intent, NATIONALITY_INTENT_REQUEST);
                break;
            }
            default:
                break;
        }
    }

    private void toGetVerifyCode() {
        // Empty and malformed emails get separate messages; the trimmed text is what gets checked
        // and sent.
        if ("".equals(emailEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_email));
            return;
        }
        if (!isValidEmail(emailEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_correct_email));
            return;
        }

        String url = "https://app.vendor.example/app/getEmailVerifyCode";
        Log.e(TAG, url);
        // 创建请求参数
        JSONObject obj = new JSONObject();
        try {
            obj.put("registerName", emailEt.getText().toString().trim());
            // Key names, including the spelling virifyType, go into the body exactly as written,
            // so renaming one changes the request.
            obj.put("virifyType", 1);
            obj.put("language", AppUtil.getLanguage(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, obj.toString());

        OkHttpUtils
                .postString()
                .url(url)
                .tag(this)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The ternary maps a timeout to 0 and any other failure to 1, so only
                        // SocketTimeoutException shows connect_timeout and everything else shows
                        // response_error.
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(activity, activity.getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(activity, activity.getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        // 解析json
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            // Only reply code 8001 starts the countdown; any other code shows the
                            // message text parsed from the same response.
                            case 8001:
                                // 计时器
                                clearTimer();
                                initTimer();
                                getBtn.setBackground(activity.getResources().getDrawable(R.drawable.stroke_bg));
                                getBtn.setTextColor(activity.getResources().getColor(R.color.textcolorLighterGrey));
                                // The button shows the current count at once; for example 60000 /
                                // 1000 gives 60(s) before the first tick arrives.
                                getBtn.setText(String.valueOf(time / 1000) + "(s)");
                                getBtn.setEnabled(false);
                                // Zero delay and a 1000 ms period make the first tick fire
                                // immediately, then once a second on the Timer's own thread.
                                timer.schedule(timerTask, 0, 1000);
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(activity, message);
                        }
                    }
                });

    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: country, email
     * present, email format, code, password, confirmation, match, then password format. The
     * loading dialog appears only after all of them pass.
     */
    private void toRegister() {
        if ("".equals(nationality)) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_select_country));
            return;
        }
        if ("".equals(emailEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_email));
            return;
        }
        if (!isValidEmail(emailEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_correct_email));
            return;
        }
        if ("".equals(verifycodeEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_verifycode));
            return;
        }
        if ("".equals(passwordEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_password));
            return;
        }
        if ("".equals(confirmEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_confirm_password));
            return;
        }
        // The comparison uses trimmed text, so leading or trailing spaces in either field are
        // ignored.
        if (!passwordEt.getText().toString().trim().equals(confirmEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.password_not_match));
            return;
        }
//        登录密码
        if (!passwordEt.getText().toString().trim().matches("^[0-9A-Za-z]{6,26}$")) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.password_format_error));
            return;
        }

        DialogUtil.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));

        String url = "https://app.vendor.example/app/registerAbroad";
        // 创建请求参数
        JSONObject obj = new JSONObject();
        try {
            obj.put("country", nationality);
            obj.put("language", AppUtil.getLanguage(activity));
            obj.put("loginName", emailEt.getText().toString().trim());
            // The trimmed password is hashed with MD5, written as hex and upper-cased before it
            // goes into userPwd, so the typed text itself is not placed in the body.
            obj.put("userPwd", DigestUtils.md5Hex(passwordEt.getText().toString().trim()).toUpperCase());
            obj.put("virifyCode", verifycodeEt.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, url);

        OkHttpUtils
                .postString()
                .url(url)
                .tag(this)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The loading dialog opened before the request is dismissed on both paths,
                        // the error path and the response path.
                        DialogUtil.dismissLoadingDialog();
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(activity, activity.getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(activity, activity.getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        DialogUtil.dismissLoadingDialog();
                        // 解析json
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            // On 8001 the trimmed email is stored under the account key and
                            // LoginActivity is started. The host is finished, so going back does
                            // not return to this form.
                            case 8001:
                                ToastView.ShowText(activity, activity.getResources().getString(R.string.register_success));
                                PrefUtil.putString(activity, "account", emailEt.getText().toString().trim());
                                startActivity(new Intent(activity, LoginActivity.class));
                                activity.finish();
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(activity, message);
                        }
                    }
                });

    }

    /**
     * 计时器
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // Runs on the looper of the thread that created the fragment, where the button can be
        // changed; the Timer thread only posts message 1 here.
        public void handleMessage(Message msg) {
            // Text is set before the decrement, so the button shows 60(s) down to 0(s). That is 61
            // ticks, and on the last one time goes from 0 to -1000.
            getBtn.setText(time / 1000 + "(s)");
            time -= 1000;
            // Once time is below zero, the button is re-enabled with the reget text and blue
            // background, the timer is stopped, and time goes back to 60000 for the next request.
            if (time < 0) {
                getBtn.setEnabled(true);
                getBtn.setText(activity.getResources().getString(R.string.reget));
                getBtn.setBackground(activity.getResources().getDrawable(R.drawable.blue_bg));
                getBtn.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                clearTimer();
                time = 60 * 1000;
            }
        }
    };

    /**
     * 初始化计时器
     */
    private void initTimer() {
        // Builds a fresh Timer and task but does not schedule them; the response callback
        // schedules them after it updates the button.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Posting to mHandler moves the button update off the Timer thread.
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * 清除计时器
     */
    private void clearTimer() {
        // Cancelling and nulling both objects makes repeated calls harmless; the end of a
        // countdown, a new code reply and onDestroyView all call this.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private boolean isValidEmail(String mail) {
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]([\\w\\.+-]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+[A-Za-z]{2,}");
        Matcher mc = pattern.matcher(mail);
        return mc.matches();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored reference is used everywhere in this fragment, including inside the network
        // callbacks.
        this.activity = (RegisterActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the timer here ends the ticks that write to getBtn; cancelTag(this) targets the
        // two requests built with .tag(this).
        clearTimer();
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
