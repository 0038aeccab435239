/*
 * Drives the password-reset screen for a phone account: it sends the phone number to a
 * verification-code service, and later it sends the phone number, the code and a new password to a
 * reset service. Both requests first check the input locally and post JSON through OkHttpUtils,
 * tagged with the fragment. Only a response code of 8001 counts as success. A successful code
 * request starts a 60-second countdown, in which a java.util.Timer posts messages to mHandler, and
 * mHandler updates getBtn and, at the end, enables it again. The timer, the remaining time and the
 * pending requests are shared state, and onDestroyView clears all three.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.ForgotActivity;
import com.dalnovel.self_balancingscooters_alpha.LoginActivity;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.BtnClickUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apaches.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPhoneFragment extends Fragment {
    private static final String TAG = ForgotPhoneFragment.class.getSimpleName();
    /**
     * Maximum length the phone field may reach; the watcher in initView trims anything longer.
     */
    private static final int NUM_TELEPHONE = 11;
    private static final int NUM_VERIFICATION_CODE = 6;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.verifycodeEt)
    EditText verifycodeEt;
    @BindView(R.id.getBtn)
    Button getBtn;
    @BindView(R.id.passwordEt)
    EditText passwordEt;
    @BindView(R.id.confirmEt)
    EditText confirmEt;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    private Activity activity;
    /**
     * Milliseconds left in the resend countdown. onResponse reads it for the first label, mHandler
     * counts it down, and it goes back to 60000 when the countdown ends or the view is destroyed.
     */
    private long time = 60 * 1000;
    private Timer timer;
    private TimerTask timerTask;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_phone, container, false);
        // Binding has to happen before initView, because initView attaches a watcher to phoneEt,
        // which the binding fills in.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // Caps the phone field at NUM_TELEPHONE characters. When the text grows past that limit,
        // the character just before the cursor is removed, so typing a twelfth digit at the end
        // drops that digit.
        phoneEt.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps the full text after the change so afterTextChanged can check its length.
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = phoneEt.getSelectionStart();
                selectionEnd = phoneEt.getSelectionEnd();
                if (temp.length() > NUM_TELEPHONE) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    phoneEt.setText(editable);
                    phoneEt.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException unless the host is a ForgotActivity; the field
        // itself is typed as a plain Activity.
        this.activity = (ForgotActivity) activity;
    }

    @OnClick({R.id.getBtn, R.id.submitBtn})
    public void onViewClicked(View view) {
        // One guard covers both buttons, so a click that BtnClickUtil treats as too fast does
        // nothing at all.
        if (!BtnClickUtil.IsFastClickRequest()) {
            switch (view.getId()) {
                case R.id.getBtn:
                    toGetVerifyCode();
                    break;
                case R.id.submitBtn:
                    toResetPassword();
                    break;
            }
        }
    }

    private void toGetVerifyCode() {
        // The phone number is trimmed before each check, so input made only of spaces counts as
        // empty and gets the "please input" toast rather than the format toast.
        if ("".equals(phoneEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_telephone));
        } else if (!isValidPhone(phoneEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_correct_telephone));
        } else {
            String url = "https://app.example/app/getVerifyCode";
            Log.e(TAG, url);
            JSONObject obj = new JSONObject();
            try {
                obj.put("registerName", phoneEt.getText().toString().trim());
                obj.put("virifyType", 2);
                obj.put("language", AppUtil.getLanguage(activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, obj.toString());
            // Tagging the request with the fragment lets onDestroyView cancel it through
            // cancelTag(this).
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
                            // A callback id of 0 shows the timeout toast; any other id shows the
                            // generic response-error toast.
                            switch (id) {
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
                            int code = JsonUtil.codeResult(response);
                            switch (code) {
                                case 8001:
                                    // A new Timer and TimerTask are needed for every countdown,
                                    // because clearTimer cancels the previous pair and a cancelled
                                    // java.util.Timer cannot be scheduled again.
                                    initTimer();
                                    getBtn.setBackground(activity.getResources().getDrawable(R.drawable.stroke_bg));
                                    getBtn.setTextColor(activity.getResources().getColor(R.color.textcolorLighterGrey));
                                    getBtn.setText(time / 1000 + "(s)");
                                    getBtn.setEnabled(false);
                                    // With a delay of 0, the first tick runs at once and then
                                    // every second, so the label is set to "60(s)" twice before
                                    // the countdown moves.
                                    timer.schedule(timerTask, 0, 1000);
                                    break;
                                default:
                                    // Any code other than 8001 shows the message text from the
                                    // response and leaves the button enabled.
                                    String message = JsonUtil.messageResult(response);
                                    ToastView.ShowText(activity, message);
                                    break;
                            }
                        }
                    });
        }
    }

    private void toResetPassword() {
        // The checks run in a fixed order, and only the first failure is reported: empty phone,
        // bad phone, empty code, empty password, empty confirmation, mismatch, then password
        // format. The request is sent only when every check passes.
        if ("".equals(phoneEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_telephone));
        } else if (!isValidPhone(phoneEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_correct_telephone));
        } else if ("".equals(verifycodeEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_verifycode));
        } else if ("".equals(passwordEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_password));
        } else if ("".equals(confirmEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.please_confirm_password));
        } else if (!passwordEt.getText().toString().trim().equals(confirmEt.getText().toString().trim())) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.password_not_match));
        } else if (!passwordEt.getText().toString().trim().matches("^[0-9A-Za-z]{6,26}$")) {
            ToastView.ShowText(activity, activity.getResources().getString(R.string.password_format_error));
        } else {
            // The loading dialog opens before the request, and both onError and onResponse close
            // it.
            DialogUtil.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
            String url = "https://app.example/app/forgetPwdInland";
            JSONObject obj = new JSONObject();
            try {
                obj.put("appId", "YOUR_APP_ID");
                obj.put("language", AppUtil.getLanguage(activity));
                obj.put("loginName", phoneEt.getText().toString().trim());
                // Only the uppercase hex MD5 of the trimmed password goes into the body, never the
                // plain text.
                obj.put("newPwd", DigestUtils.md5Hex(passwordEt.getText().toString().trim()).toUpperCase());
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
                            DialogUtil.dismissLoadingDialog();
                            switch (id) {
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
                            int code = JsonUtil.codeResult(response);
                            switch (code) {
                                // On success the phone number is saved under "account",
                                // LoginActivity opens, and the host activity finishes, so the user
                                // cannot go back to this screen.
                                case 8001:
                                    ToastView.ShowText(activity, activity.getResources().getString(R.string.reset_password_success));
                                    PrefUtil.putString(activity, "account", phoneEt.getText().toString().trim());
                                    startActivity(new Intent(activity, LoginActivity.class));
                                    activity.finish();
                                    break;
                                default:
                                    String message = JsonUtil.messageResult(response);
                                    ToastView.ShowText(activity, message);
                                    break;
                            }
                        }
                    });
        }
    }

    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only sends a message; the
                // button changes happen in mHandler on its looper thread.
                mHandler.sendEmptyMessage(1);
            }
        };
    }

    private void clearTimer() {
        // Each reference is set to null after it is cancelled, so a second call, or a call with no
        // countdown running, does nothing.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The label shows the value before it is reduced. Starting at 60000, the ticks show 60
            // down to 0, and on the tick that shows 0 the time drops to -1000, so the same tick
            // restores the button. That is 60 seconds after the first tick.
            getBtn.setText(time / 1000 + "(s)");
            time -= 1000;
            if (time < 0) {
                getBtn.setEnabled(true);
                getBtn.setText(activity.getResources().getString(R.string.reget));
                getBtn.setBackground(activity.getResources().getDrawable(R.drawable.blue_bg));
                getBtn.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                clearTimer();
                // Resetting here lets the next successful request start again from 60 seconds.
                time = 1000 * 60;
            }
        }
    };

    private boolean isValidPhone(String phone) {
        // Matches exactly 11 characters: a 1, one character from the bracket class, then nine
        // digits. "13812345678" matches; "12812345678" fails on its second digit.
        Pattern pattern = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{8}$");
        Matcher m = pattern.matcher(phone);
        return m.matches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown and resets the time, so a recreated view starts with an enabled
        // button and a full 60 seconds, and cancels any pending request tagged with this fragment.
        clearTimer();
        time = 1000 * 60;
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
