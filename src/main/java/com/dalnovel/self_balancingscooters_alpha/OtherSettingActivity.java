/*
 * Runs the "other settings" screen for a scooter that talks over Bluetooth LE, keeping its
 * switches and auto-close slider in step with the scooter. Control starts in onCreate, which fills
 * the views from saved preferences, gets the shared Qkprotocol instance and checks the location
 * permission; granting it leads to the Bluetooth check and then to binding BluetoothLeService.
 * Bytes from the scooter arrive as broadcasts to mGattUpdateReceiver and go to qkprotocol, whose
 * callbacks update the switches and slider. User changes go the other way: qkprotocol builds the
 * bytes and mBluetoothLeService writes them. The receiver is registered only between onResume and
 * onPause, and the service is unbound in onDestroy.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.callback.MySeekBarRangListener;
import com.dalnovel.self_balancingscooters_alpha.constant.BleCst;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.protocol.Qkprotocol;
import com.dalnovel.self_balancingscooters_alpha.service.BluetoothLeService;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.HexUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;
import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 其他设置
 */
public class OtherSettingActivity extends AppCompatActivity {
    private final static String TAG = OtherSettingActivity.class.getSimpleName();
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.unitSettingTv)
    TextView unitSettingTv;
    @BindView(R.id.unitSettingLy)
    LinearLayout unitSettingLy;
    @BindView(R.id.slidingStartSb)
    SwitchButton slidingStartSb;
    @BindView(R.id.autoBalanceSb)
    SwitchButton autoBalanceSb;
    @BindView(R.id.turnDirEnableSb)
    SwitchButton turnDirEnableSb;
    @BindView(R.id.slidingStartLy)
    LinearLayout slidingStartLy;
    @BindView(R.id.restoreBtn)
    Button restoreBtn;
    @BindView(R.id.autoClosedSb)
    SwitchButton autoClosedSb;
    /**
     * Slider positions 0 to 5 each stand for one close-time value, mapped in onRangChange below
     * and mapped back in autoCloseTime and initView.
     */
    @BindView(R.id.timeSettingRsb)
    RangeSeekBar timeSettingRsb;
    /**
     * Visible only while autoClosedSb is checked, or when initView finds a saved non-zero close
     * time.
     */
    @BindView(R.id.timeSettingLy)
    LinearLayout timeSettingLy;


    /**
     * Serves as the request code for both the runtime permission request and the enable-Bluetooth
     * activity, so the two callbacks are told apart by which callback runs, not by code.
     */
    private static final int REQUEST_ENABLE_BT = 12;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. The null checks in
     * initBluetoothAdapter and onActivityResult use it to avoid binding a second time.
     */
    private BluetoothLeService mBluetoothLeService;
    private boolean mBound; // set by bindService; unBindService unbinds only a bound connection
    private Qkprotocol qkprotocol;
    /**
     * Set to 2 on ACTION_GATT_CONNECTED and 0 on ACTION_GATT_DISCONNECTED; lostRunnable reads it
     * to decide whether to reconnect.
     */
    private int mConnectionState;
    /**
     * Loaded from the "set_close_time" preference in initView, where 0 means auto-close is off and
     * leaves the switch unchecked.
     */
    private int setCloseTime; //定时关闭时间
    /**
     * Created during construction on the main thread, so it uses the main looper; it posts
     * lostRunnable after a delay.
     */
    private Handler mHandler = new Handler();
    /**
     * Lets anonymous listeners and callbacks pass the activity where `this` would mean the inner
     * object.
     */
    private Activity self = this;

    /**
     * With BIND_AUTO_CREATE the service is created if needed, but the reference is only available
     * later, when onServiceConnected runs asynchronously.
     */
    private void bindService() {
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        mBound = bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds first, then asks the service to stop itself, so it does not keep running after this
     * screen is destroyed.
     */
    private void unBindService() {
        if (mBound) {
            unbindService(mServiceConnection);
            if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
        }

    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        // The cast to LocalBinder works only because the service runs in the same process. If
        // initialize fails, the screen closes, since every write below needs a working service.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
        }

        // The system calls this when the service connection is lost unexpectedly. Disconnecting
        // before dropping the reference releases the GATT link held by the service.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    /**
     * Sends each broadcast action to its handler. Because it is registered in onResume and
     * unregistered in onPause, broadcasts sent while the screen is in the background never reach
     * it.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Marking the state as 2 here makes a reconnect already scheduled by lostRunnable do
            // nothing if the link comes back before it runs.
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "*********************已连接");
                mConnectionState = BluetoothProfile.STATE_CONNECTED;
                if (mBluetoothLeService != null && !mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "*********************断开连接");
                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

                if (mBluetoothLeService != null) {
                    mBluetoothLeService.close();
                }
                ToastView.ShowText(self, getResources().getString(R.string.ble_disconnect_tip));
                mHandler.postDelayed(lostRunnable, 500);
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action) && mBluetoothLeService != null) {
                Log.e(TAG, "*********************发现服务");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // TX notifications are enabled only after service discovery, the point at which
                // the service's characteristics have been found.
                mBluetoothLeService.enableTXNotification();
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                // The raw bytes are logged as hex and then parsed. If the "BYTE_DATA" extra is
                // missing, buffer is null and null is passed on.
                byte[] buffer = intent.getByteArrayExtra("BYTE_DATA");
                Log.e(TAG, HexUtil.bytesToHexString(buffer));
                parseRecDate(buffer);
            } else if ("DEVICE_DISCONNECTED".equals(action)) {
                // A "DEVICE_DISCONNECTED" broadcast does not reconnect; it shows a dialog that
                // lets the user go back and scan again.
                showDisconnectDialog();
            }
        }
    };
    /**
     * Reconnects only if the state is still 0 and the service is still bound. The target is the
     * address saved under "chicAddress", which goScanning clears.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED && mBluetoothLeService != null) {
                mBluetoothLeService.connect(PrefUtil.getString(self, "chicAddress", ""));
            }
        }
    };

    /**
     * Only errorMsg, scooterModel and isSlidingStart do anything on this screen; every other
     * report from the parser is ignored.
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {
        @Override
        public void deviceInfo_v2(String capacity, String voltage, String electric_current, String battery_type, String hardwareVersion, String softwareVersion) {

        }

        @Override
        public void deviceInfo(int leftMotorTemperature, int rightMotorTemperature, int batteryTemperature, String electricCurrent, String hardwareVersion, String softwareVersion) {

        }

        @Override
        public void errorMsg(String msg) {
            DialogUtil.showAlarmDialog(self, msg);
        }

        @Override
        public void loadValue(int value) {

        }

        @Override
        public void scooterModel(int scooterModel, String scooterModelName, String firmwareVersion) {
            // Model 2 hides the sliding-start row, while 1 and 3 show it. Any other model value
            // leaves the row's visibility unchanged.
            switch (scooterModel) {
                case 1:
                    slidingStartLy.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    slidingStartLy.setVisibility(View.GONE);
                    break;
                case 3:
                    slidingStartLy.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void scooterElectricity(int electricity) {

        }

        @Override
        public void sensitivity(int pitchSensitivity, int steeringSensitivity) {

        }

        @Override
        public void load(int minLoad, int maxLoad) {

        }

        @Override
        public void calibration(Boolean isSuccess) {

        }

        @Override
        public void scooterRateLimiting(int maxRate) {

        }

        @Override
        public void isBatteryCharging(Boolean isBatteryCharging) {

        }

        @Override
        public void isSpeedLimitingStart(Boolean isSpeedLimitingStart) {

        }

        @Override
        public void isLightEffectStart(Boolean isLightEffectStart) {

        }

        @Override
        public void isSlidingStart(Boolean isSlidingStart) {
            // setCheckedNoEvent changes the switch without calling its listener, so a state
            // reported by the scooter is not sent straight back to it as a new command.
            if (isSlidingStart) {
                slidingStartSb.setCheckedNoEvent(true);
            } else {
                slidingStartSb.setCheckedNoEvent(false);
            }

        }

        @Override
        public void workMode(int workMode) {

        }

        @Override
        public void lightMode(int lightMode) {

        }

        @Override
        public void customColorEnabled(boolean enabled) {

        }

        @Override
        public void firstColor(int g, int r, int b) {

        }

        @Override
        public void secondColor(int g, int r, int b) {

        }

        @Override
        public void thirdColor(int g, int r, int b) {

        }

        @Override
        public void fourthColor(int g, int r, int b) {

        }

        @Override
        public void scooterRate(double rate) {

        }

        @Override
        public void scooterMileage(double totalMileage, double currentMileage, int residueMileage) {

        }

    };

    /**
     * Forwards the bytes to the parser, which reports results through qkScooterCallback or the
     * ScooterCall set in onCreate. qkprotocol is always assigned in onCreate, before onResume
     * registers the receiver.
     */
    public void parseRecDate(byte[] buffer) {
        qkprotocol.parseScooterRespond(buffer);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);
        // Must follow setContentView because the binding finds the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        // Registers the screen with the application so that SystemApplication.Exit, called from
        // goScanning, can finish it with the others.
        SystemApplication.getInstance().AddActivity(self);
        // 设备常开
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Translucent or colored status bars exist only from API 19, matching the @TargetApi(KITKAT)
        // on setTranslucentStatus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // ROM types 1 to 3 call setLightStatusBar with true and type 4 with false; any other value
        // leaves the status bar as it is.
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
        // initView restores saved values before it attaches its listeners, so putting back the
        // saved state sends nothing to the scooter.
        initView();

        // Passes this screen's callback to the shared instance; onResume passes it again each time
        // the screen returns to the foreground.
        qkprotocol = Qkprotocol.getInstance(self, qkScooterCallback);
        qkprotocol.setScooterCall(new Qkprotocol.ScooterCall() {
            @Override
            public void autoCloseTime(int time) {
                // Reverses the slider mapping: 30 goes to position 5 and other values divide by 5,
                // for example 10 to 2, 20 to 4, and 1 to 0 through integer division.
                if (time == 30) {
                    timeSettingRsb.setValue(5);
                } else {
                    timeSettingRsb.setValue(time / 5);
                }
            }

            @Override
            public void turnDirEnable(int value) {
                // 0x21 checks the switch and 0x20 unchecks it; any other value leaves it
                // unchanged. These are the same values the switch's listener sends; the
                // reported state is shown without sending it back.
                if (value == 0x21) {
                    turnDirEnableSb.setCheckedNoEvent(true);
                }
                if (value == 0x20) {
                    turnDirEnableSb.setCheckedNoEvent(false);
                }
            }

            @Override
            public void autoBalanceCtl(int value) {
                // 0x11 checks and 0x10 unchecks, matching the values the autoBalanceSb listener
                // sends; other values are ignored.
                if (value == 0x11) {
                    autoBalanceSb.setCheckedNoEvent(true);
                }
                if (value == 0x10) {
                    autoBalanceSb.setCheckedNoEvent(false);
                }
            }
        });
        // Called last so the whole Bluetooth chain (permission, adapter, bind) starts only after
        // the views and protocol are ready.
        checkPermissions();
    }

    /**
     * 运行时权限请求结果回调
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 授权结果
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for this screen's request code are handled. Each granted entry is acted on
        // and denied ones are ignored, so a denial leaves the service unbound.
        if (requestCode == REQUEST_ENABLE_BT && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }

    }

    /**
     * 设置状态栏颜色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // From Lollipop the layout extends under a white status bar. On KitKat only the
        // translucent flag can be set, and the status bar color is left alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Bluetooth LE scanning needs location permission on Android 6 and later. A permission already
     * granted is handled at once, and only the missing ones are requested.
     */
    private void checkPermissions() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,};
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {

            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }
        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_ENABLE_BT);
        }
    }

    private void onPermissionGranted(String permission) {
        // Only the fine-location permission leads anywhere, namely to the Bluetooth setup; any
        // other name is ignored.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;

            default:
                break;
        }
    }

    private void initBluetoothAdapter() {
        // Devices without Bluetooth LE are told so and the screen is asked to finish.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(self, getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }

        // 初始化蓝牙设备
        final BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bm.getAdapter();

        // 确保蓝牙可用在设备上
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            // 弹出对话框提示用户去打开
            Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
        } else if (mBluetoothLeService == null) {
            bindService();
        }
    }

    /**
     * 处理用户使用同意或不同意使用蓝牙
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Refusing only shows a message. Accepting binds the service, unless an earlier
                // path has already bound it.
                if (resultCode == Activity.RESULT_CANCELED) { //用户选择不同意后
                    ToastView.ShowText(self, getResources().getString(R.string.ble_not_open));
                } else if (mBluetoothLeService == null) { //用户选择同意后
                    bindService();
                }
                break;
        }
    }

    private void initView() {
        // A saved value of 0 means auto-close is off. For example, 30 puts the slider at position
        // 5 and 15 puts it at position 3 (15/5).
        setCloseTime = PrefUtil.getInt(self, "set_close_time", 0);
        if (setCloseTime != 0) {
            autoClosedSb.setChecked(true);
            timeSettingLy.setVisibility(View.VISIBLE);
            if (setCloseTime == 30) {
                timeSettingRsb.setValue(5);
            } else {
                timeSettingRsb.setValue(setCloseTime / 5);
            }
        }


        // The unit defaults to km, as on the other screens.
        if ("km".equals(PrefUtil.getString(self, "unit", "km"))) {
            unitSettingTv.setText(getResources().getString(R.string.kilometre));
        } else {
            unitSettingTv.setText(getResources().getString(R.string.mile));
        }

        // Sends slidingStartSwitch(1) when switched on and slidingStartSwitch(0) when switched
        // off. Changes made through setCheckedNoEvent do not reach this listener.
        slidingStartSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.slidingStartSwitch(1));
                } else {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.slidingStartSwitch(0));
                }
            }
        });

        autoBalanceSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Auto-balance and turn-direction both go through rateLimitingState and are
                    // told apart only by their values, 0x11/0x10 here and 0x21/0x20 below.
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.rateLimitingState(0x11));
                } else {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.rateLimitingState(0x10));
                }
            }
        });

        turnDirEnableSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.rateLimitingState(0x21));
                } else {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.rateLimitingState(0x20));
                }
            }
        });

        // Only shows or hides the time row; it sends nothing to the scooter and does not change
        // the "set_close_time" preference.
        autoClosedSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    timeSettingLy.setVisibility(View.VISIBLE);
                } else {
                    timeSettingLy.setVisibility(View.GONE);
                }
            }
        });

        timeSettingRsb.setOnRangeChangedListener(new MySeekBarRangListener() {
            @Override
            public void onRangChange(int min) {
                // Positions 0 to 5 send 1, 5, 10, 15, 20 and 30, and any other position sends
                // nothing. Position 0 sends 1, which autoCloseTime maps back to 0 because 1/5 is
                // 0.
                switch (min) {
                    case 0:
                        if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.closedTimeSetting(1));
                        break;
                    case 1:
                        if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.closedTimeSetting(5));
                        break;
                    case 2:
                        if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.closedTimeSetting(10));
                        break;
                    case 3:
                        if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.closedTimeSetting(15));
                        break;
                    case 4:
                        if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.closedTimeSetting(20));
                        break;
                    case 5:
                        if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.closedTimeSetting(30));
                        break;
                }
            }
        });
    }

    /**
     * 蓝牙连接断开提示
     */
    public void showDisconnectDialog() {
        // Uses the same dialog_normal layout as the other confirmation dialogs, with the content
        // text centered.
        View view = LayoutInflater.from(self).inflate(R.layout.dialog_normal, null);
        TextView titleTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView) view.findViewById(R.id.confirmTv);
        titleTv.setText(getResources().getString(R.string.ble_disconnect));
        okTv.setText(getResources().getString(R.string.confirm));
        noTv.setText(getResources().getString(R.string.cancel));
        titleTv.setGravity(Gravity.CENTER);
        final Dialog builder = new Dialog(self, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the dialog is dismissed, while the dialog is still showing.
                goScanning();
                builder.dismiss();
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // 显示
        builder.show();
    }

    /**
     * 跳转到扫描界面
     */
    private void goScanning() {
        // Clears the saved address so that lostRunnable has no previous scooter to reconnect to.
        // It then finishes the registered activities and opens HomeActivity.
        PrefUtil.putString(self, "chicAddress", "");
        SystemApplication.getInstance().Exit();
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * 单位转换弹框
     */
    public void showUnitWheelDialog() {
        // The list order fixes the meaning of the wheel index: kilometre is position 0 and mile is
        // position 1, which drives the unitSwitch argument below.
        final List<String> units = Arrays.asList(getResources().getString(R.string.kilometre),
                getResources().getString(R.string.mile));
        //创建滚轮view，并填充数据
        View view = LayoutInflater.from(self).inflate(R.layout.wheelview_normal, null);
        //构建弹框
        final Dialog dialog = new Dialog(self, R.style.MyAlertDialogStyle);
        Button confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
        //滚轮view
        final WheelView wv = (WheelView) view.findViewById(R.id.identifyWheel);
        wv.setWheelAdapter(new ArrayWheelAdapter(self));
        wv.setSkin(WheelView.Skin.None);
        wv.setWheelData(units);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#999999");
        style.selectedTextSize = 20;
        style.textSize = 14;
        style.holoBorderColor = Color.parseColor("#E2E2E2");
        wv.setStyle(style);
        dialog.setTitle("");
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = units.get(wv.getCurrentPosition());
                unitSettingTv.setText(s);

                // The preference is chosen by comparing the localized label, while the command is
                // chosen by wheel index. Both give "km" and 0 for the first entry. The speed cap
                // goes back to the unit's default, 20 km/h or 12 miles/h.
                if (getResources().getString(R.string.kilometre).equals(s)) {
                    PrefUtil.putString(self, "unit", "km");
                    PrefUtil.putInt(self, "rateLimitingSpeed", 20);
                } else {
                    PrefUtil.putString(self, "unit", "miles");
                    PrefUtil.putInt(self, "rateLimitingSpeed", 12);
                }

                if (wv.getCurrentPosition() == 0) {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.unitSwitch(0));
                } else if (wv.getCurrentPosition() == 1) {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.unitSwitch(1));
                }
                dialog.dismiss();
            }
        });

        // Places the dialog at the bottom of the screen, full width, with the AnimBottom animation
        // and a y offset of -20.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    /**
     * 远程关闭
     */
    public void showClosedScooterDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
        TextView titleTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView) view.findViewById(R.id.confirmTv);
        titleTv.setText(getResources().getString(R.string.confirm_to_remote_closed_vehicle));
        okTv.setText(getResources().getString(R.string.confirm));
        noTv.setText(getResources().getString(R.string.cancel));
        titleTv.setGravity(Gravity.CENTER);
        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends closedSetting(1) only after confirmation; cancelling or touching outside
                // the dialog sends nothing.
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.closedSetting(1));
                builder.dismiss();
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // 显示
        builder.show();
    }

    /**
     * 初始默认值
     */
    public void showRestoreDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
        TextView titleTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView) view.findViewById(R.id.confirmTv);
        titleTv.setText(getResources().getString(R.string.confirm_to_return_to_factory));
        okTv.setText(getResources().getString(R.string.confirm));
        noTv.setText(getResources().getString(R.string.cancel));
        titleTv.setGravity(Gravity.CENTER);
        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the restore command, saves a close time of 5 and moves the slider to
                // position 1, the position 5 maps to (5/5), so the screen and preferences match
                // the restored state.
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.restoreSetting(1));
                PrefUtil.putInt(self, "set_close_time", 5);
                timeSettingRsb.setValue(1);
                builder.dismiss();
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        // 显示
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes the callback to the parser again before registering the receiver, so the first
        // broadcast received after resuming is handled by this screen's callback.
        qkprotocol.setmCallback(qkScooterCallback);
        registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with registration in onResume; the screen gets no Bluetooth broadcasts while
        // paused.
        unregisterReceiver(mGattUpdateReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the screen from the application's list, unbinds and stops the service, and
        // cancels any OkHttp requests tagged with this activity.
        SystemApplication.getInstance().RemoveActivity(self);
        unBindService();
        OkHttpUtils.getInstance().cancelTag(self);
    }

    /**
     * ButterKnife wires these clicks by view id; closedBtn needs no field because it is used only
     * here.
     */
    @OnClick({R.id.backImg, R.id.unitSettingLy, R.id.closedBtn, R.id.restoreBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.unitSettingLy:
                showUnitWheelDialog();
                break;
            case R.id.restoreBtn:
                showRestoreDialog();
                break;
            case R.id.closedBtn:
                showClosedScooterDialog();
                break;
        }
    }
}
