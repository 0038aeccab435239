/*
 * Password reset screen, laid out like RegisterActivity: the telephone and e-mail radio buttons
 * swap ForgotPhoneFragment and ForgotEmailFragment in the container. Chinese users start on the
 * phone form; others see only the e-mail form. The fragments finish this activity on success.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.fragment.ForgotEmailFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.ForgotPhoneFragment;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;

/**
 * Two radio buttons choose which of the two TAB_FRAGMENT entries fills the container: onCreate
 * picks one by locale, and later radio clicks swap between them.
 */
public class ForgotActivity extends AppCompatActivity {

    /**
     * Filled by ForgotActivity_ViewBinding when ButterKnife.bind runs; null before that call and
     * after unbind.
     */
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.telephoneRb)
    RadioButton telephoneRb;
    @BindView(R.id.emailRb)
    RadioButton emailRb;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Index 0 is the phone form and index 1 the e-mail form.
     */
    private final Fragment[] TAB_FRAGMENT = new Fragment[]{
            new ForgotPhoneFragment(),
            new ForgotEmailFragment()
    };

    /**
     * Alias for this, handed to helpers that take an Activity.
     */
    private Activity self = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // Must follow setContentView, because the binding searches the decor view for these ids
        // and throws if any is missing.
        ButterKnife.bind(this);
        // Registers this activity with the SystemApplication instance; onDestroy removes the same
        // reference, so the two calls must stay paired.
        SystemApplication.getInstance().AddActivity(self);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Status-bar setup runs only from API 19, the first level with translucent status flags.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        // ROM types 1, 2 and 3 call setLightStatusBar with true, type 4 with false, and any other
        // value leaves the bar unchanged.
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

        // With a Chinese locale the phone form is shown and both radio buttons stay available;
        // otherwise the e-mail form is shown and the phone button is hidden.
        if (AppUtil.isChinese(self)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, TAB_FRAGMENT[0]).commit();
            telephoneRb.setChecked(true);
            telephoneRb.setVisibility(View.VISIBLE);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, TAB_FRAGMENT[1]).commit();
            emailRb.setChecked(true);
            // GONE, not INVISIBLE, also removes the phone button from the layout, so non-Chinese
            // users cannot switch to the phone form.
            telephoneRb.setVisibility(View.GONE);
        }
    }

    /**
     * On API 21 and up this drops translucency, lets the layout draw under the status bar and
     * paints the bar white; on API 19 and 20 it only makes the bar translucent.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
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
        // Radio clicks reuse the fragment objects created with this activity, so each form is the
        // same instance for the activity's lifetime.
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.telephoneRb:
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
        // Undoes the registration made in onCreate.
        SystemApplication.getInstance().RemoveActivity(self);
        // Asks OkHttpUtils to cancel requests tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
