/*
 * Runs the home screen of a Bluetooth LE scooter app: it asks for fine location, then checks that
 * the phone supports BLE and that Bluetooth is on, then binds BluetoothLeService. Once the service
 * is connected it shows the scanning fragment. After that, SimpleEvent messages from EventBus swap
 * the container between the scanning, connecting and scooter fragments. A menu button opens a
 * sliding popup that leads to other screens. When the "notice" preference allows it, startup also
 * posts a version check to the server. If the server reports a newer version, an update dialog can
 * download an APK, compare its package name and signatures with the installed app, and hand it to
 * the system installer.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.event.SimpleEvent;
import com.dalnovel.self_balancingscooters_alpha.fragment.HomeConnectingFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.HomeQKscooterFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.HomeScanningFragment;
import com.dalnovel.self_balancingscooters_alpha.imageloader.EImageLoader;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.FileCallBack;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.service.BluetoothLeService;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.ParseUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;
import com.dalnovel.self_balancingscooters_alpha.view.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * Log tag used when logging the version-check URL and the raw server response.
     */
    private static final String              TAG             = HomeActivity.class.getSimpleName();

    /**
     * Values compared with SimpleEvent.eventType in onEvent: 1 shows the connecting fragment, 2
     * the scooter fragment and 3 the scanning fragment.
     */
    private static final int                 GO_CONNECT      = 1;
    private static final int                 GO_QK_SCOOTER   = 2;
    private static final int                 GO_SCANNING     = 3;
    private static final int                 GO_SETTING      = 4;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected.
     * initBluetoothAdapter and onActivityResult bind only while it is null, and
     * getBluetoothLeService hands out this same, possibly null, reference.
     */
    private BluetoothLeService               mBluetoothLeService;
    private boolean                          mBound; // set by bindService; unBindService unbinds only a bound connection
    /**
     * Taken from BluetoothManager in initBluetoothAdapter, so it stays null until fine location
     * has been granted.
     */
    private BluetoothAdapter                 mBluetoothAdapter;
    // 申请开启手机蓝牙的请求码
    private static final int                 REQUEST_ENABLE_BT = 12;
    /**
     * Created in the update dialog's confirm handler just before downFile shows it, then updated
     * and cancelled by the download callbacks.
     */
    private ProgressDialog                   mProgressDlg;
    /**
     * Shared Universal Image Loader instance, used only to load the user's avatar into the popup
     * menu.
     */
    private ImageLoader                      mImageLoader;

    /**
     * These views are injected by ButterKnife.bind in onCreate and cannot be touched before that
     * call. settingImg is made visible only while the scooter fragment is shown.
     */
    @BindView(R.id.menuImg)                  ImageView menuImg;
    @BindView(R.id.settingImg)               ImageView settingImg;
    @BindView(R.id.container)                FrameLayout container;
    @BindView(R.id.homeLy)                   LinearLayout homeLy;

    // Fragment
    private final Fragment[]                 TAB_FRAGMENT = {
            new HomeScanningFragment(),
            new HomeConnectingFragment(),
            new HomeQKscooterFragment()};

    /**
     * Empty until a version response with code 8001 arrives. The "versionCode" entry decides
     * whether to prompt, and the "url" entry is later appended to the server base to form the
     * download address.
     */
    private Map<String, String>              mVersionMap    = new HashMap<>();

    /**
     * Created during field initialisation on the main thread, so runnables posted by down run on
     * the UI thread.
     */
    private Handler                          mHandler = new Handler();
    /**
     * Alias for the activity, used inside anonymous listeners and callbacks where this would mean
     * the inner class.
     */
    private Activity                         self = this;

    /**
     * 依靠Service管理连接状态回调、发现服务
     *
     */
    private final ServiceConnection          mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast works only because the service returns its LocalBinder for an in-process
            // bind. If initialize fails, the activity closes before any fragment is shown.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
                return;
            }

            // The first fragment appears only here, so the screen stays empty until the service is
            // bound and initialised.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, TAB_FRAGMENT[0]).commit();
            settingImg.setVisibility(View.GONE);

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Android calls this when the connection is lost unexpectedly, not after
            // unbindService, so unBindService leaves the reference as it is.
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    /**
     * 连接Service
     */
    private void bindService() {
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The returned flag records
        // whether binding started, and unBindService checks it.
        mBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * 解除Service
     */
    private void unBindService() {
        // 未绑定过 Service 时不能解绑
        if (!mBound) {
            return;
        }
        // Unbinds first, then asks the connected service, if any, to stop itself.
        unbindService(mServiceConnection);
        if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the annotated views cannot be found.
        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);

        // 将界面添加到管理器
        SystemApplication.getInstance().AddActivity(self);

        // 获取单例 imageloader
        mImageLoader = ImageLoader.getInstance();

        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 4.4 全透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On Lollipop and later this also paints the status bar white, which is why the
            // ROM-specific step below switches its icons to dark.
            setTranslucentStatus(true);
        }
        // 设置状态栏为白色, 并且图标和字为黑色
        switch (RomUtil.getLightStatausBarAvailableRomType()) {
            // MIUI, Flyme and Android M each get dark status-bar icons on the white bar; any other
            // ROM passes false.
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

        // Starts the setup chain: permission, then adapter, then a Bluetooth enable request if
        // needed, then service binding.
        checkPermissions();

        // 检测是否有最新版本
        if (PrefUtil.getBoolean(self, "notice", true)) {
            // The "notice" preference defaults to true and turns false only when the user ticks
            // the checkbox and picks "next update" in the update dialog.
            checkNewVersion();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // Clearing the translucent flag and setting layout fullscreen and stable lets content draw
        // under the status bar. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required before
        // setStatusBarColor has any effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消Window的透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置颜色
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            // KitKat cannot colour the status bar, so it falls back to a translucent one.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册 EventBus
        if (!EventBus.getDefault().isRegistered(self)) {
            // EventBus throws if the same subscriber registers twice, so the check guards against
            // repeated onResume calls. Together with onPause, this limits fragment switching to
            // the time the activity is in the foreground.
            EventBus.getDefault().register(self);
        }
    }

    // 显示 滑动窗口
    private void showPopupWindow() {
        // 加载popupWindow的布局文件
        LayoutInflater inflater = (LayoutInflater) self.getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the PopupWindow, not a view group, becomes its
        // container.
        View conentView = inflater.inflate(R.layout.popup_sliding, null);
        final PopupWindow mPopupWindow = new PopupWindow(conentView);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, plus the transparent background drawable set below, let
        // a touch outside or the back key dismiss the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // Turning clipping off lets the full-height popup extend past the screen edges, including
        // under the status bar.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setAnimationStyle(R.style.AnimLeft);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(dw);

        // 设置背景半透明
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 30 percent while the menu is open. The dismiss
        // listener puts alpha back to 1, so every way of closing the popup restores the screen.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        // 添加关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        LinearLayout userLy = (LinearLayout) conentView.findViewById(R.id.userLy);
        LinearLayout trackLy = (LinearLayout) conentView.findViewById(R.id.trackLy);
        LinearLayout feedbackLy = (LinearLayout) conentView.findViewById(R.id.feedbackLy);
        LinearLayout manualLy = (LinearLayout) conentView.findViewById(R.id.manualLy);
        LinearLayout aboutLy = (LinearLayout) conentView.findViewById(R.id.aboutLy);
        LinearLayout updateLy = (LinearLayout) conentView.findViewById(R.id.updateLy);
        LinearLayout helpLy = (LinearLayout) conentView.findViewById(R.id.helpLy);
        RoundedImageView headImg = (RoundedImageView) conentView.findViewById(R.id.headImg);
        TextView accountTv = (TextView) conentView.findViewById(R.id.accountTv);

        // 显示用户名
        accountTv.setText(PrefUtil.getString(self, "userName", ""));
        // An empty "logo" preference shows the bundled default avatar. Otherwise the stored value
        // is treated as a path appended to the server base URL, with img_tx passed to the display
        // options.
        if ("".equals(PrefUtil.getString(self, "logo", ""))) {
            headImg.setImageDrawable(getResources().getDrawable(R.drawable.img_tx));
        } else {
            String headUrl = "http://app.vendor.example/" + PrefUtil.getString(self, "logo", "");
            mImageLoader.displayImage(headUrl,
                    headImg,
                    new EImageLoader(self).getDisplayImageOptions(R.drawable.img_tx));
        }

        // 添加点击事件

        // 用户
        userLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored token is treated as logged out, so the user entry opens the
                // login screen instead of the account screen.
                if ("".equals(PrefUtil.getString(self, "token", ""))) {
                    startActivity(new Intent(self, LoginActivity.class));
                } else {
                    startActivity(new Intent(self, UserActivity.class));
                }
                // Each menu item dismisses the popup after starting its screen, which also
                // triggers the alpha restore.
                mPopupWindow.dismiss();
            }
        });

        // 行车轨迹
        trackLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(self, RecordsActivity.class);
                startActivity(intent);
                mPopupWindow.dismiss();
            }
        });

        // 意见反馈
        feedbackLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(self, FeedbackActivity.class));
                mPopupWindow.dismiss();
            }
        });

        // 操作手册
        manualLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(self, OperationManualActivity.class);
                startActivity(intent);
                mPopupWindow.dismiss();
            }
        });

        // 关于
        aboutLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(self, AboutChicActivity.class));
                mPopupWindow.dismiss();
            }
        });

        // 检查更新
        updateLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(self, UpgradeSoftwareActivity.class));
                mPopupWindow.dismiss();
            }
        });

        // 帮助
        helpLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(self, HelpActivity.class);
                startActivity(intent);
                mPopupWindow.dismiss();
            }
        });

        // Shown at the start edge of the root layout at offset 0,0. update then applies the size
        // and flag changes made above.
        mPopupWindow.showAtLocation(homeLy, Gravity.START, 0, 0);
        mPopupWindow.update();
    }

    /**
     * With EventBus's default thread mode this runs on the thread that posted the event, and it
     * changes views and fragments. The same three fragment instances are reused on every switch,
     * and unknown event types or a null event are ignored.
     */
    @Subscribe
    public void onEvent(SimpleEvent event) {
        if (event != null) {

            if (GO_CONNECT == event.eventType) {
                // 连接QK踏板车
                settingImg.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, TAB_FRAGMENT[1]).commit();

            } else if (GO_QK_SCOOTER == event.eventType) {

                // The settings button is visible only while the scooter fragment is shown; the
                // other two cases hide it.
                settingImg.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, TAB_FRAGMENT[2]).commit();

            } else if (GO_SCANNING == event.eventType) {

                settingImg.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, TAB_FRAGMENT[0]).commit();

            }
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // REQUEST_ENABLE_BT doubles as the permission request code, matching checkPermissions.
        // Each granted entry is passed on by index, and denied ones are dropped. If location is
        // refused, no adapter is set up and no fragment ever appears.
        if (requestCode == REQUEST_ENABLE_BT && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    /**
     * 请求权限
     * 兼容android 6.0以下的版本
     * 兼容android 6.0以上的版本
     */
    private void checkPermissions() {
        // Fine location is the only permission requested, because Android 6 and later require it
        // for BLE scanning. Below Android 6, checkSelfPermission reports manifest permissions as
        // granted, so setup continues straight away.
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            // 判断 改权限是否已经得到
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }

        // 判断集合
        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            // Only the permissions not yet granted are requested; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_ENABLE_BT);
        }
    }

    /**
     * 权限获取后的处理
     */
    private void onPermissionGranted(String permission) {
        // Only fine location leads on to Bluetooth setup; any other permission string is ignored.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化蓝牙设配器
     */
    private void initBluetoothAdapter() {
        // 判断手机是否支持 BLE蓝牙
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Without the BLE system feature the app cannot work, so it shows a message and closes
            // this screen.
            ToastView.ShowText(self, getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }

        // 初始化 BLE 蓝牙
        final BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter can return null on devices without Bluetooth; that case goes down the same
        // enable-request path as a disabled adapter.
        mBluetoothAdapter = bm.getAdapter();

        // 检查手机 蓝牙是否打开
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            // 系统自带的方法，申请打开手机蓝牙
            Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer comes back in onActivityResult under the same request code.
            startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
        } else {
            // 绑定 BLE Service
            if (null == mBluetoothLeService) {
                // Binds only when no service is connected yet, so repeated permission grants do
                // not stack connections.
                bindService();
            }
        }
    }

    /**
     * 回调函数, 接收传回值的函数, 弥补单项传值的不足
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // If the user declines, a message is shown and nothing is bound, so the container
            // stays empty. Any other result counts as Bluetooth being on and binds the service.
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastView.ShowText(self, getResources().
                        getString(R.string.ble_not_open));
            } else {
                // 绑定 BLE Service
                if (null == mBluetoothLeService) {
                    bindService();
                }
            }
        }
    }

    /**
     * Returns null before the service connects or after it disconnects, so callers must check it.
     */
    public BluetoothLeService getBluetoothLeService() {
        return mBluetoothLeService;
    }

    /**
     * Returns null until fine location is granted and initBluetoothAdapter has run.
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    // 点击事件
    @OnClick({R.id.menuImg, R.id.settingImg})
    public void onViewClicked(View view) {
        // The menu icon opens the sliding popup; the settings icon, shown only with the scooter
        // fragment, opens SettingActivity.
        switch (view.getId()) {
            // 弹出 popup
            case R.id.menuImg:

                showPopupWindow();
                break;

            // 进入 setting 页面
            case R.id.settingImg:

                Intent intent = new Intent(self, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }

    // 检测是否有最新版本
    private void checkNewVersion() {
        // 请求地址
        String url = "https://app.vendor.example/app/checkAppVersion";
        // 需要上传的参数
        JSONObject obj = new JSONObject();
        try {
            // The JSON body carries the app language, an app id and the stored token, which is
            // empty when the user is not logged in.
            obj.put("language", AppUtil.getLanguage(self));
            obj.put("appId", "YOUR_APP_ID");
            obj.put("token", PrefUtil.getString(self, "token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, url);

        // The request is tagged with the activity, and onDestroy passes the same tag to cancelTag.
        OkHttpUtils
                .postString()
                .url(url)
                .tag(self)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(obj.toString())
                .build()
                .execute(new StringCallback() {

                    // A failed request shows nothing; the user simply sees no update prompt.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e(TAG, response);

                        // Only result code 8001 is handled; any other code leaves the screen as it
                        // is.
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            case 8001:
                                // 解析返回数据
                                mVersionMap = JsonUtil.versionResult(response);
                                // 备注
                                String remarks = JsonUtil.versionRemarkResult(response);
                                // 比较 本地版本和服务器版本的大小
                                if (ParseUtil.isNumeric(mVersionMap.get("versionCode"))) {
                                    // The server version is compared only when it is numeric. For
                                    // example, "12" against a local 11 opens the update dialog,
                                    // "11" against 11 does nothing, and "abc" is skipped.
                                    int versionCode = Integer.parseInt(mVersionMap.get("versionCode"));
                                    if (versionCode > AppUtil.versionCode) {
                                        // 服务器版本更高，需要更新
                                        doNewVersionUpdate(remarks);
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 有新版本升级
     * 更多版本更新动态，弹出对话框给予其更新提示
     *
     * @param content 更新说明
     */
    private void doNewVersionUpdate(String content) {
        // The remarks text from the server goes into contentTv, left-aligned because it may span
        // several lines.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_update, null);
        TextView titleTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView) view.findViewById(R.id.confirmTv);
        final CheckBox selectCb = (CheckBox) view.findViewById(R.id.selectCb);
        titleTv.setText(content);
        okTv.setText(getResources().getString(R.string.update_right_now));
        noTv.setText(getResources().getString(R.string.next_update));
        titleTv.setGravity(Gravity.LEFT);

        // The dialog is cancelable and closes on an outside touch, and neither case changes the
        // notice preference.
        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog must exist before downFile runs, because downFile calls show
                // on it straight away. It is horizontal and determinate so it can report a
                // percentage.
                mProgressDlg = new ProgressDialog(self);
                mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDlg.setIndeterminate(false);
                mProgressDlg.setTitle(getResources().getString(R.string.downloading));
                // Relies on mVersionMap having been filled by the 8001 response that opened this
                // dialog.
                downFile("http://app.vendor.example/" + mVersionMap.get("url"));
                builder.dismiss();
            }
        });

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The notice preference is cleared only when the checkbox is ticked, which stops
                // onCreate from checking again. Otherwise the prompt returns on the next launch.
                if (selectCb.isChecked()) {
                    PrefUtil.putBoolean(self, "notice", false);
                }

                builder.dismiss();
            }
        });

        builder.show();
    }

    private void downFile(String url) {
        // Shows the dialog before the request starts so progress updates have somewhere to appear.
        mProgressDlg.show();
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "update.apk") {

                    @Override
                    public void inProgress(float progress, long total, int id) {

                        // Scales the 0 to 1 progress fraction to the dialog's default maximum of
                        // 100; for example, 0.42 becomes 42.
                        mProgressDlg.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the progress dialog is closed and an error message is shown;
                        // no file is installed.
                        mProgressDlg.cancel();
                        ToastView.ShowText(self, getResources().getString(R.string.response_error));
                    }

                    @Override
                    public void onResponse(final File response, int id) {

                        // Passes the finished file to down, which moves the rest of the work onto
                        // the main thread.
                        down(response);
                    }
                });
    }

    private void down(final File file) {
        // Posting through mHandler runs the dialog cancel and the install intent on the UI thread,
        // whatever thread delivered the callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDlg.cancel();
                update(file);
            }
        });
    }

    private void update(File file) {
        // A missing file, or one that fails the package and signature check, is deleted where it
        // exists and never reaches the installer.
        if (file == null || !isSignedAsThisApp(file)) {
            if (file != null) {
                file.delete();
            }
            return;
        }
        // An ACTION_VIEW intent with the APK MIME type opens the system package installer;
        // NEW_TASK starts it in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = getPackageManager();
        // Parses the downloaded archive for its package name and signing certificates; the result
        // is null if the file cannot be read as an APK.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // The archive must declare this app's own package name, or it is rejected before any
        // signature is compared.
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSignatures = archive.signatures;
            Signature[] installedSignatures = installed.signatures;
            // A missing or empty signature array on either side counts as a mismatch.
            if (archiveSignatures == null || installedSignatures == null || archiveSignatures.length == 0 || installedSignatures.length == 0) {
                return false;
            }
            // The two sets must be equal, so order does not matter: archive {A,B} matches
            // installed {B,A}, but {A} does not match {A,B}.
            return new HashSet<>(Arrays.asList(archiveSignatures)).equals(new HashSet<>(Arrays.asList(installedSignatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be found, the archive is rejected.
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 注销 EventBus
        if (EventBus.getDefault().isRegistered(self)) {
            // Mirrors onResume, so events posted while the activity is paused are not delivered to
            // it.
            EventBus.getDefault().unregister(self);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds, and so stops the service, only if bindService succeeded earlier. The activity
        // is then removed from the application's list and its tagged network requests are
        // cancelled.
        unBindService();
        // 将界面从管理器移除
        SystemApplication.getInstance().RemoveActivity(self);
        // 断开 网络访问
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
