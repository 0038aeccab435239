/*
 * Shows the operation guide as a bundled HTML asset in a WebView: guide.html for a Chinese locale,
 * guide_en.html otherwise. Window setup matches the other screens: the screen stays on, the status
 * bar is made translucent or white, and it is styled per ROM type. The back image finishes the
 * activity. The activity registers with SystemApplication in onCreate and unregisters in
 * onDestroy.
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

public class OperationManualActivity extends AppCompatActivity {

    private static final String TAG = OperationManualActivity.class.getSimpleName();

    /**
     * Alias used as the Context for the utilities and as the request tag for cancellation.
     */
    private Activity self = this;

    @BindView(R.id.backImg)
    ImageView backImg;

    @BindView(R.id.uWebView)
    WebView uWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_manual);

        ButterKnife.bind(this);

        // Paired with RemoveActivity in onDestroy.
        SystemApplication.getInstance().AddActivity(self);

        //保持屏幕长亮，屏幕一直显示，不待机息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        //设置状态栏沉浸效果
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
            default:
                break;
        }

        // The page is chosen only once, at creation, so a locale change while the screen is open
        // does not reload the guide.
        if (AppUtil.isChinese(self)) {
            uWebView.loadUrl("file:///android_asset/guide.html");
        } else {
            uWebView.loadUrl("file:///android_asset/guide_en.html");
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // 5.0以上系统设置状态栏颜色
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        // Cancels any OkHttp request tagged with this activity, so a late callback cannot reach a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(self);
    }

    @OnClick(R.id.backImg)
    public void onViewClicked() {
        finish();
    }
}
