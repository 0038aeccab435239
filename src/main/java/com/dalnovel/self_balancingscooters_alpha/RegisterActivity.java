/*
 * Runs the sign-up screen. onCreate binds the views, registers the activity with
 * SystemApplication, styles the status bar, then shows the phone or email form depending on
 * AppUtil.isChinese. Both forms are held in TAB_FRAGMENT, and the radio buttons swap them into the
 * container FrameLayout through onViewClicked, reusing the same two instances each time. onDestroy
 * reverses the registration and cancels any OkHttpUtils requests tagged with this activity.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.fragment.RegisterEmailFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.RegisterPhoneFragment;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.logoImg)
    ImageView logoImg;
    @BindView(R.id.telephoneRb)
    RadioButton telephoneRb;
    @BindView(R.id.emailRb)
    RadioButton emailRb;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.sign_up_btn_span)
    TextView tvSpan;

    /**
     * Created once per activity instance. Index 0 is the phone form and index 1 the email form,
     * and both onCreate and onViewClicked depend on that order.
     */
    private final Fragment[] TAB_FRAGMENT =new Fragment[] {
            new RegisterPhoneFragment(),
            new RegisterEmailFragment()
    };

    /**
     * Kept as an Activity reference for the helper calls, and used as the cancel tag in onDestroy.
     */
    private Activity self = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Must run after setContentView, because binding looks up views in the inflated layout;
        // the bound fields stay null until then.
        ButterKnife.bind(this);

        // Paired with RemoveActivity in onDestroy, which must be passed the same reference.
        SystemApplication.getInstance().AddActivity(self);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        //设置状态栏的文字颜色
        switch (RomUtil.getLightStatausBarAvailableRomType()) {
            // Return values 1 to 3 all call setLightStatusBar with true, and 4 calls it with
            // false; any other value leaves the status bar text unchanged.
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

        // In the Chinese branch, both radio buttons and tvSpan stay visible and phone is
        // preselected. Otherwise the phone button and tvSpan are hidden, so only the email form
        // can be reached.
        if (AppUtil.isChinese(self)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, TAB_FRAGMENT[0]).commit();
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo));
            telephoneRb.setChecked(true);

            telephoneRb.setVisibility(View.VISIBLE);

            tvSpan.setVisibility(View.VISIBLE);

        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, TAB_FRAGMENT[1]).commit();
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo_e));
            emailRb.setChecked(true);

            telephoneRb.setVisibility(View.GONE);

            tvSpan.setVisibility(View.GONE);
        }
    }

    /**
     * On API 21 and up, the layout extends under a status bar drawn in solid white. On API 19 and
     * 20, only the translucent flag is set. Below 19 nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            // The translucent flag is cleared first because setStatusBarColor has no visible
            // effect while that flag is set.
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(getResources().getColor(R.color.colorWhite));

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            win.setFlags(bits, bits);
        }
    }

    @OnClick({R.id.backImg, R.id.telephoneRb, R.id.emailRb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.telephoneRb:
                    // replace rather than add, so the container holds only one form at a time.
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, TAB_FRAGMENT[0]).commit();
                break;
            case R.id.emailRb:
                    getSupportFragmentManager().beginTransaction().replace(R.id.container, TAB_FRAGMENT[1]).commit();
                    break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        // Uses the same self reference that serves as the request tag.
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
