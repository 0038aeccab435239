/*
 * Shows the company web page for the user's language inside an embedded WebView, and lets the user
 * open the same page in an external browser. onCreate binds the views, registers the activity with
 * the application-wide list, keeps the screen on and styles the status bar. It then loads the
 * Chinese or English address, depending on AppUtil.isChinese. onDestroy removes the registration
 * and cancels OkHttp requests tagged with this activity, so the two calls must stay paired. The
 * back arrow and the link text are wired through ButterKnife click bindings.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;

public class AboutChicActivity extends AppCompatActivity {

    /**
     * Captured at construction so the helper calls and intents below can pass the activity without
     * writing the qualified this.
     */
    private Activity self =AboutChicActivity.this;

    /**
     * Used when AppUtil.isChinese reports true, and WEB_URL_EN otherwise, both for the WebView and
     * for the browser intent, so the two always show the same page.
     */
    public static final String WEB_URL="http://www.vendor.example";
    public static final String WEB_URL_EN="http://en.vendor.example";

    @BindView(R.id.backImg)
    ImageView backImg;      //返回按钮
    @BindView(R.id.uWebView)
    WebView uWebView;       //H5视图
    @BindView(R.id.tv_jump_web)
    TextView tvJumpWeb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_chic);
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

        //根据不同語言跳转不同H5页面
        if (AppUtil.isChinese(self)){
            uWebView.loadUrl(WEB_URL);
        }else {
            uWebView.loadUrl(WEB_URL_EN);
        }

        // Installing a client also keeps link navigation inside this WebView instead of handing
        // each clicked URL to another app.
        uWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书错误时不加载页面
            }
        });
    }

    /**
     * 使状态栏透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // On API 21 and later the window draws its own bar background, extends the layout under
        // the bar and paints the bar white; on API 19 and 20 only the translucent flag is
        // available.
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
        OkHttpUtils.getInstance().cancelTag(AboutChicActivity.this);
    }

    @OnClick(R.id.backImg)
    public void onViewClicked() {
        //返回
        finish();
    }

    @OnClick(R.id.tv_jump_web)
    public void onJumpClicked(){
        //跳转浏览器
        Intent intent =new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url;
        if (AppUtil.isChinese(self)){
            content_url=Uri.parse(WEB_URL);
        }else {
            content_url=Uri.parse(WEB_URL_EN);
        }
        intent.setData(content_url);
        startActivity(intent);
    }
}
