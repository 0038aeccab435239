/*
 * Shows the user agreement from a bundled HTML asset, choosing the Chinese or English file with
 * AppUtil.isChinese. Setup runs in the same order as the other content screens: bind views,
 * register with the application's activity list, keep the screen on, then style the status bar for
 * the device. onDestroy unregisters the activity and cancels tagged OkHttp requests. Only the back
 * arrow is interactive.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;

public class AgreementActivity extends AppCompatActivity {

    /**
     * Same instance as this, used where the helpers and the registration take an Activity.
     */
    private Activity self =AgreementActivity.this;

    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.uWebView)
    WebView uWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        //初始化注解框架
        ButterKnife.bind(this);
        //添加activity
        SystemApplication.getInstance().AddActivity(self);
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //状态栏处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        //修改系统状态栏字体颜色为深色调，不同机型下处理不适配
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

        if (AppUtil.isChinese(self)){
            uWebView.loadUrl("file:///android_asset/xieyi.html");
        }else {
            uWebView.loadUrl("file:///android_asset/xieyi_en.html");
        }
    }
    /**
     * 使状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // API 21 and later drop the translucent flag in favour of a layout that extends under the
        // bar, plus an explicit white bar colour; API 19 and 20 only set the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁activity
        SystemApplication.getInstance().RemoveActivity(self);
        //取消所有网络请求
        OkHttpUtils.getInstance().cancelTag(AgreementActivity.this);
    }

    @OnClick(R.id.backImg)
    public void onViewClicked() {
        //返回
        finish();
    }
}
