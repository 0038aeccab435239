/*
 * Collects a feedback report made of a required description, a contact entry and a type chosen
 * with two radio buttons. The contact entry is checked as a phone number or as an email depending
 * on AppUtil.isChinese. A valid report is posted as JSON with the stored token through
 * OkHttpUtils, tagged with this activity; code 8001 shows a success dialog and any other code
 * shows the server's message. Each submission also starts a 60-step countdown, driven by delayed
 * messages to handler, that keeps the submit button grey and disabled until it runs out.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.BtnClickUtil;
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

public class FeedbackActivity extends AppCompatActivity {

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.exceptionRb)
    RadioButton exceptionRb;
    @BindView(R.id.adviceRb)
    RadioButton adviceRb;
    @BindView(R.id.descriptionEt)
    EditText descriptionEt;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    private Activity self = this;
    @BindView(R.id.logoImg)
    ImageView logoImg;
    @BindView(R.id.description_phont_Et)
    EditText etPhone;
    /**
     * Seconds left on the submit button: set to 60 on each submission and lowered by one per
     * handled message.
     */
    private int count;
    /**
     * Contact text taken from etPhone, read untrimmed on each submit.
     */
    private String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        SystemApplication.getInstance().AddActivity(self);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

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

        // Chooses the logo drawable by language: logo for Chinese, logo_e for anything else.
        if (AppUtil.isChinese(self)) {
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo));
        } else {
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo_e));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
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

    @OnClick({R.id.backImg, R.id.submitBtn})
    public void onViewClicked(View view) {
        // Quick repeat taps, as reported by BtnClickUtil.IsFastClick, return before any branch
        // runs.
        if (BtnClickUtil.IsFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.backImg: {
                finish();
                break;
            }
            case R.id.submitBtn: {
                toSubmitFeedback();
                break;
            }
        }
    }

    private void toSubmitFeedback() {
        // The description is checked after trimming, but the contact text is neither trimmed
        // before its check nor before it is sent.
        if (TextUtils.isEmpty(descriptionEt.getText().toString().trim())) {
            ToastView.ShowText(self, getResources().getString(R.string.please_input_supplementary_description));
        } else {
            phone = etPhone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastView.ShowText(self, getResources().getString(R.string.tip_input_phone));
            }else if ((AppUtil.isChinese(this) && !AppUtil.checkPhone(phone)) || ((!AppUtil.isChinese(this) && !AppUtil.isValidEmail(phone)))){
                ToastView.ShowText(self, getResources().getString(R.string.tip_connect_way_error));
            }else{
                String url = "https://app.vendor.example/app/addFeebackInfo";
                JSONObject obj = new JSONObject();
                try {
                    obj.put("language", AppUtil.getLanguage(self));
                    obj.put("token", PrefUtil.getString(self, "token", ""));
                    obj.put("userTel",phone);
                    // feebackType is 1 for the exception button and 2 for advice. If both report
                    // checked, the later put leaves 2; if neither does, the key is left out.
                    if (exceptionRb.isChecked()) {
                        obj.put("feebackType", 1);
                    }
                    if (adviceRb.isChecked()) {
                        obj.put("feebackType", 2);
                    }
                    obj.put("remark", descriptionEt.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, url);
                // The countdown starts before the request and does not depend on its outcome, so
                // the button stays locked for the full run even after an error.
                count = 60;
                startBtnTimeCount();
                OkHttpUtils.postString()
                        .url(url)
                        .tag(self)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(obj.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A timeout is shown as a connection timeout and every other
                                // failure as a generic response error.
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
                                    // 8001 is the only success code; it opens a tip dialog and the
                                    // screen stays open.
                                    case 8001: {
                                        DialogUtil.showTipDialog(FeedbackActivity.this, R.string.feedback_success);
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
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (count > 0) {
                        submitBtn.setText(count + "s");
                        submitBtn.setBackgroundResource(R.drawable.gray_corner_bg);
                        submitBtn.setEnabled(false);
                        count--;
                        startBtnTimeCount();
                    } else {
                        submitBtn.setEnabled(true);
                        submitBtn.setText(R.string.submit);
                        submitBtn.setBackgroundResource(R.drawable.blue_corner_bg);
                    }
                    break;
            }
        }
    };

    /**
     * Posts a single message 100 one second ahead; each handled message calls this again until
     * count reaches 0.
     */
    public void startBtnTimeCount() {
        handler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application's activity list, cancels requests tagged with this
        // activity and drops the countdown's pending message.
        SystemApplication.getInstance().RemoveActivity(self);
        OkHttpUtils.getInstance().cancelTag(self);
        handler.removeCallbacksAndMessages(null);
    }
}
