/*
 * Shows and edits the scooter's speed limit: a switch turns limiting on or off, and a range seek
 * bar picks the cap. Each change is encoded by Qkprotocol and written over Bluetooth LE through
 * BluetoothLeService. Startup runs the location-permission check, which leads to turning the
 * adapter on and binding the service. After that, the service connection, the broadcast receiver
 * and the protocol callbacks drive the screen. Replies from the scooter go through parseRecDate to
 * Qkprotocol, whose scooterModel callback sizes the seek bar; only after that does
 * scooterRateLimiting set its value. The unit, switch state and cap are kept in preferences under
 * "unit", "rateLimitingSbState" and "rateLimitingSpeed".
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
import com.dalnovel.self_balancingscooters_alpha.util.ConvertUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;
import com.jaygoo.widget.RangeSeekBar;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 限速
 */

public class RateLimitingActivity extends AppCompatActivity {
    
    /**
     * 蓝牙发送相关
     */
    private static final String TAG = RateLimitingActivity.class.getSimpleName();
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; the switch and
     * slider listeners and the receiver call it directly.
     */
    private BluetoothLeService mBluetoothLeService;
    private boolean mBound; // set by bindService; unBindService unbinds only a bound connection
    /**
     * Set to 2 by a GATT connect broadcast and to 0 by a disconnect; lostRunnable only tries to
     * reconnect while it is 0.
     */
    private int mConnectionState;
    /**
     * Serves as both the permission request code and the enable-Bluetooth activity request code,
     * so both results are matched against this one value.
     */
    private static final int REQUEST_ENABLE_BT = 12;
    private String mScooterModelName = "";
    /**
     * Becomes true once scooterModel has run; until then scooterRateLimiting ignores the cap the
     * scooter reports.
     */
    private boolean rangeSet;//判断车型是否获取到
    private int bIfStartSpeedLimit = -1;
    /**
     * Created with the activity on the main thread and used only to delay the reconnect attempt.
     */
    private Handler mHandler = new Handler();
    private Qkprotocol qkprotocol;//平衡车功能方法实体类
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.rateLimitingSb)
    SwitchButton rateLimitingSb;
    @BindView(R.id.rateLimitingRsb)
    RangeSeekBar rateLimitingRsb;
    @BindView(R.id.rateLimitingLy)
    LinearLayout rateLimitingLy;
    @BindView(R.id.rateLimitingTv)
    TextView rateLimitingTv;
    
    private Activity self = this;
    /**
     * Only "km" selects km/h; any other stored value is treated as miles everywhere below.
     */
    private String unit;
    
    /**
     * 绑定服务
     */
    private void bindService() {
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running, so binding alone is
        // enough to start it.
        mBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }
    
    /**
     * 蓝牙连接服务
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // If initialize fails the screen closes, because every command written below needs a
            // working service.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
        }
        
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // After the reference is dropped, lostRunnable skips reconnecting until the service is
            // bound again.
            mBluetoothLeService.disconnect();
            mBluetoothLeService = null;
        }
    };
    
    /**
     * 解绑服务
     */
    private void unBindService() {
        if (mBound) {
            unbindService(mServiceConnection);
            // Besides unbinding, asks the service to stop itself when this screen is destroyed.
            if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
        }
    }
    
    /**
     * 广播接收器，负责接收BluetoothLeService类发送的数据
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared as plain strings, so they must match what the service
            // broadcasts and what BleCst.getIntentFilter lists, or they never reach this receiver.
            final String action = intent.getAction();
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
                // Waits half a second before reconnecting to the saved address; if a connect
                // broadcast sets the state back to 2 in the meantime, the runnable does nothing.
                mHandler.postDelayed(lostRunnable, 500);
                
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action) && mBluetoothLeService != null) {//显示所有支持的服务和特征
                Log.e(TAG, "*********************发现服务");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // Once services are discovered, TX notifications are enabled so the scooter's
                // replies can arrive as ACTION_DATA_AVAILABLE broadcasts.
                mBluetoothLeService.enableTXNotification();
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {//数据接收
                // The raw bytes in the "BYTE_DATA" extra go to the protocol parser, whose
                // callbacks update this screen.
                byte[] buffer = intent.getByteArrayExtra("BYTE_DATA");
                parseRecDate(buffer);
            } else if ("DEVICE_DISCONNECTED".equals(action)) {//设备断开连接
                // Offers to return to scanning rather than reconnecting automatically.
                showDisconnectDialog();
            }
        }
    };
    
    
    /**
     * 获取数据通过协议进行分析
     *
     * @param buffer 数据
     */
    public void parseRecDate(byte[] buffer) {
        // Returns nothing; what was parsed comes back later through qkScooterCallback.
        qkprotocol.parseScooterRespond(buffer);
    }
    
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // Reconnects to the address stored under "chicAddress", which is empty after
            // goScanning has cleared it.
            if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.connect(PrefUtil.getString(self, "chicAddress", ""));
                }
            }
        }
    };
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_limiting);
        ButterKnife.bind(this);
        // Registers with SystemApplication; onDestroy removes it again.
        SystemApplication.getInstance().AddActivity(self);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        
        // ROM types 1 to 3 pass true to setLightStatusBar and type 4 passes false; any other type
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
        
        unit = PrefUtil.getString(self, "unit", "km");// km/h or miles/h
        // The default of 20 fits km/h. In miles, a saved cap above 12 is lowered to 12, so a
        // stored 20 becomes 12 while a stored 10 is kept; km values are never changed.
        int rate = PrefUtil.getInt(self, "rateLimitingSpeed", 20);//20km/h、12miles/h
        if ("km".equals(unit)) {
        } else {
            if (rate > 12) {
                PrefUtil.putInt(self, "rateLimitingSpeed", 12);
            }
        }
        
        
        // The protocol object gets this screen's callback before permissions are checked, because
        // binding the service can start broadcasts that parseRecDate passes on to it.
        qkprotocol = Qkprotocol.getInstance(self, qkScooterCallback);
        checkPermissions();//权限判断
        initView();
        // The saved switch state is restored without firing the listener from initView; otherwise
        // an "off" restore would send a command before the service is bound and reset the saved
        // cap.
        if (PrefUtil.getBoolean(self, "rateLimitingSbState", true)) {
            rateLimitingLy.setVisibility(View.VISIBLE);
            rateLimitingSb.setCheckedImmediatelyNoEvent(true);
        } else {
            rateLimitingLy.setVisibility(View.GONE);
            rateLimitingSb.setCheckedImmediatelyNoEvent(false);
        }
    }
    
    private void initView() {
        // The label names the unit so the slider numbers are read in the right scale.
        if ("km".equals(unit)) {
            rateLimitingTv.setText(getResources().getString(R.string.rate_limiting_value) + "（km/h）");
        } else {
            rateLimitingTv.setText(getResources().getString(R.string.rate_limiting_value) + "（miles/h）");
        }
        //限速开关
        rateLimitingSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on only shows the slider and saves the state; no command is
                // sent until the slider moves.
                if (isChecked) {
                    rateLimitingLy.setVisibility(View.VISIBLE);
                    PrefUtil.putBoolean(self, "rateLimitingSbState", true);
                } else {
                    rateLimitingLy.setVisibility(View.GONE);
                    PrefUtil.putBoolean(self, "rateLimitingSbState", false);
                    
                    // Turning it off also resets the saved cap to its unit default (20 for km, 12
                    // for miles), so the slider starts there next time.
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.maxRateSetting(187));//每次关闭都发送设置最大速度187
                    if ("km".equals(unit)) {
                        PrefUtil.putInt(self, "rateLimitingSpeed", 20);
                    } else {
                        PrefUtil.putInt(self, "rateLimitingSpeed", 12);
                    }
                }
            }
        });
        
        
        //限速拖动器
        rateLimitingRsb.setOnRangeChangedListener(new MySeekBarRangListener() {
            @Override
            public void onRangChange(int min) {
                int speed = 0;
                //公式(x-5)*2/3+5
                speed = (((min - 5) * 2) / 3) + 5;//先计算出对应的速度（用于传到控制）
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.maxRateSetting(speed));
                //存入最大速度,根据公式重新显示
                PrefUtil.putInt(self, "rateLimitingSpeed", min);
                Log.e(TAG, "rateLimitingSpeed:" + speed + "speed:" + min);
            }
        });
        
    }
    
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // From Lollipop on, the content is laid out under a white status bar that the window draws
        // itself; KitKat only gets the translucent-status flag.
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
    
    /**
     * 各种接口方法回调
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {
        @Override
        public void lightMode(int lightMode) {
        
        }
        
        @Override
        public void isBatteryCharging(Boolean isBatteryCharging) {
        
        }
        
        @Override
        public void isSlidingStart(Boolean isSlidingStart) {
        
        }
        
        @Override
        public void isLightEffectStart(Boolean isLightEffectStart) {
        
        }
        
        @Override
        public void isSpeedLimitingStart(Boolean isSpeedLimitingStart) {
        
        }
        
        @Override
        public void workMode(int workMode) {
        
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
        public void customColorEnabled(boolean enabled) {
        
        }
        
        @Override
        public void loadValue(int value) {
        
        }
        
        @Override
        public void scooterModel(final int scooterModel, final String scooterModelName, final String firmwareVersion) {
            mScooterModelName = scooterModelName;
            // The range is set only while the bar's bounds are still 0 and 10, so later model
            // replies leave an already sized slider alone.
            if (rateLimitingRsb.getMin() == 0 && rateLimitingRsb.getMax() == 10) {
                int maxRem = 20;//仪表头的限速范围maxRem-minRem
                int minRem = 5;
                // Models named exactly "PI" or containing "SMART" get 5 to 12 km/h, and all others
                // get 5 to 20. In miles, both ends go through ConvertUtil.converterM and
                // Integer.parseInt, which throws unless the converted text is a whole number.
                if (mScooterModelName.equals("PI") || mScooterModelName.contains("SMART")) {
                    if ("km".equals(unit)) {
                        minRem = 5;
                        maxRem = 12;
                    } else {
                        minRem = Integer.parseInt(ConvertUtil.converterM(String.valueOf(5)));
                        maxRem = Integer.parseInt(ConvertUtil.converterM(String.valueOf(12)));
                    }
                } else {
                    if ("km".equals(unit)) {
                        minRem = 5;
                        maxRem = 20;
                    } else {
                        minRem = Integer.parseInt(ConvertUtil.converterM(String.valueOf(5)));
                        maxRem = Integer.parseInt(ConvertUtil.converterM(String.valueOf(20)));
                    }
                }
                Log.e(TAG, "===设置限速范围===" + maxRem + "====" + minRem);
                // One cell per unit step, so 5 to 20 km/h gives 15 cells.
                rateLimitingRsb.setCellsCount(maxRem - minRem);
                rateLimitingRsb.setRange(minRem, maxRem);
            }
            
            // Set on every model reply, even when the range was already sized, which lets later
            // cap replies reach the slider.
            rangeSet = true;
        }
        
        @Override
        public void deviceInfo(int leftMotorTemperature, int rightMotorTemperature, int batteryTemperature, String electricCurrent, String hardwareVersion, String softwareVersion) {
        
        }
        
        @Override
        public void deviceInfo_v2(String capacity, String voltage, String electric_current, String battery_type, String hardwareVersion, String softwareVersion) {
        
        }
        
        @Override
        public void scooterRate(double rate) {
        
        }
        
        @Override
        public void scooterMileage(double totalMileage, double currentMileage, int residueMileage) {
        }
        
        @Override
        public void scooterElectricity(int electricity) {
        
        }
        
        @Override
        public void scooterRateLimiting(int maxRate) {
            // Both unit branches show the saved slider value and fall back to the scooter's
            // maxRate only when nothing is saved, so a stored value wins over what the scooter
            // reports.
            if (rangeSet) {
                int maxRem = maxRate;
                if (!"km".equals(unit)) {
                    maxRem = PrefUtil.getInt(self, "rateLimitingSpeed", maxRate);
                } else {
                    maxRem = PrefUtil.getInt(self, "rateLimitingSpeed", maxRate);
                }
                rateLimitingRsb.setValue(maxRem);//设置值
                Log.e(TAG, "maxRatetttt:" + maxRem);
            }
            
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
        public void errorMsg(String msg) {
            // Protocol errors are shown to the rider as an alarm dialog rather than only logged.
            DialogUtil.showAlarmDialog(self, msg);
        }
    };
    
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reattaches this screen's callback on every resume, so parsed replies are delivered here
        // while it is in front.
        qkprotocol.setmCallback(qkScooterCallback);
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // the screen is paused, disconnects included, are not handled here.
        registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }
    
    
    /* 权限判断
    * */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for REQUEST_ENABLE_BT are handled, and each granted permission is passed on
        // by its index; a denial does nothing, so the service stays unbound.
        if (requestCode == REQUEST_ENABLE_BT && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }
    
    private void checkPermissions() {
        // Only fine location is checked; granting it is what leads to initBluetoothAdapter.
        String permissions[] = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // A permission that is already granted proceeds at once; the others are requested
                // together and come back through onRequestPermissionsResult.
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
        // Any permission other than fine location is ignored.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;
        }
    }
    
    private void initBluetoothAdapter() {//检测蓝牙
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(self, getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }
        
        final BluetoothManager bm =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bm.getAdapter();
        // A missing or disabled adapter brings up the system enable prompt, whose answer arrives
        // in onActivityResult; otherwise the service is bound now unless it is already held.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);//打开蓝牙设置
        } else {
            if (mBluetoothLeService == null) {
                bindService();
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // If the user declines, only a toast is shown, and the service is not bound.
                if (resultCode == Activity.RESULT_CANCELED) { //用户未开启蓝牙
                    ToastView.ShowText(self, getResources().getString(R.string.ble_not_open));
                } else {
                    // Any result other than a cancel counts as Bluetooth turned on, and the
                    // service is bound if not already held.
                    if (mBluetoothLeService == null) {
                        bindService();//绑定服务
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deregisters from SystemApplication before unbinding the service.
        SystemApplication.getInstance().RemoveActivity(self);
        unBindService();
        // Cancels any requests that OkHttpUtils holds under this activity as their tag.
        OkHttpUtils.getInstance().cancelTag(self);
    }
    
    @OnClick(R.id.backImg)
    public void onViewClicked() {
        finish();
    }
    
    
    public void showDisconnectDialog() {
        // Builds a dialog from dialog_normal: confirm calls goScanning, while cancel, the back key
        // or a tap outside only closes it.
        View view = LayoutInflater.from(self).inflate(R.layout.dialog_normal, null);
        TextView titleTv = view.findViewById(R.id.contentTv);//内容
        TextView noTv = view.findViewById(R.id.cancelTv);
        TextView okTv = view.findViewById(R.id.confirmTv);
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
            public void onClick(View view) {
                goScanning();
                builder.dismiss();
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
            }
        });
        builder.show();
    }
    
    private void goScanning() {
        // Clears the saved address so no later reconnect attempt has one to use, then calls
        // SystemApplication's Exit and opens HomeActivity.
        PrefUtil.putString(self, "chicAddress", "");//断开连接后记录地址清除
        SystemApplication.getInstance().Exit();
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
    }
    
}
