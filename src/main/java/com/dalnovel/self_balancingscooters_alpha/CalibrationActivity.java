/*
 * Runs a screen that calibrates the sensors of a scooter connected over Bluetooth LE. On creation
 * it styles the status bar, gets qkprotocol with this screen's callback, checks the location
 * permission, asks for Bluetooth to be turned on if needed, and then binds BluetoothLeService.
 * While the screen is resumed, a broadcast receiver takes connection and data events from the
 * service and passes the received bytes to qkprotocol. Its callback reports work modes and
 * calibration results back here. Calibration is a small state machine in mCalibrationState, driven
 * by the confirm dialog, by workMode reports and by two delayed Handler runnables.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import java.util.ArrayList;
import java.util.List;

public class CalibrationActivity extends AppCompatActivity {
    private static final String TAG = CalibrationActivity.class.getSimpleName();
    /**
     * The same code serves as the permission request code and as the request code for the
     * enable-Bluetooth activity. onRequestPermissionsResult and onActivityResult each compare
     * against it.
     */
    private static final int REQUEST_ENABLE_BT = 12;//打开蓝牙的请求码
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.scooterImg)
    ImageView scooterImg;
    @BindView(R.id.scooterImgLy)
    LinearLayout scooterImgLy;
    @BindView(R.id.startBtn)
    Button startBtn;
    private Qkprotocol qkprotocol;//车辆协议
    private BluetoothLeService mBluetoothLeService;//蓝牙服务
    private boolean mBound; // set by bindService; unBindService unbinds only a bound connection
    /**
     * Set to 2 on ACTION_GATT_CONNECTED and to 0 on ACTION_GATT_DISCONNECTED. lostRunnable
     * reconnects only while it is still 0.
     */
    private int mConnectionState;//连接状态
    /**
     * Example trace: confirming at t=0 sets 1, and a workMode of 5 moves it to 2. checkRunnable at
     * t=2000 ms then schedules timeRunnable for t=10000 ms, which sets 3 so that the next workMode
     * report decides the outcome. The success paths, the failed check and calibration(false)
     * return it to 0.
     */
    private int mCalibrationState=0;//校准状态 0：空闲 1：开始校准  2：校准中  3：已超过10秒
    /**
     * The activity is constructed on the main thread, so checkRunnable, timeRunnable and
     * lostRunnable all run on the main looper.
     */
    private Handler mHandler = new Handler();
    private Activity self = this;

    /**
     * Stores the bound service in mBluetoothLeService and finishes the activity if the service
     * fails to initialize.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Disconnects before clearing the reference, so the null checks in
            // initBluetoothAdapter and onActivityResult will bind again later.
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The service reference arrives
     * later in mServiceConnection, not on return.
     */
    private void bindService() {
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        mBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Called from onDestroy. When the service is bound, it unbinds first and then stops the
     * service, if it connected.
     */
    private void unBindService() {
        if (mBound) {
            unbindService(mServiceConnection);
            if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
        }
    }

    /**
     * Hands the raw notification bytes to qkprotocol. The decoded results come back through its
     * registered callback.
     */
    public void parseRecDate(byte[] recData) {
        qkprotocol.parseScooterRespond(recData);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibration);
        ButterKnife.bind(this);
        SystemApplication.getInstance().AddActivity(self);
        // Keeps the display awake for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);//沉浸式状态栏
        }
        // ROM types 1 to 3 pass true and type 4 passes false. Any other value skips the call and
        // leaves the status bar as setTranslucentStatus left it.
        switch (RomUtil.getLightStatausBarAvailableRomType()) {
            case RomUtil.MIUI :
                LightStatusBarUtil.setLightStatusBar(self,true);
                break;
            case RomUtil.FLYME :
                LightStatusBarUtil.setLightStatusBar(self,true);
                break;
            case RomUtil.ANDROID_M :
                LightStatusBarUtil.setLightStatusBar(self,true);
                break;
            case RomUtil.OTHER :
                LightStatusBarUtil.setLightStatusBar(self,false);
                break;
        }
        // Must be set before onResume, which calls setmCallback on it.
        qkprotocol =Qkprotocol.getInstance(self,qkScooterCallback);
        checkPermissions();//检验权限和打开蓝牙
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On Lollipop and later the layout extends under the status bar, and the window draws
            // that bar itself in solid white instead of translucent.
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
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        onPermissionGranted(permissions[i]);
                    }
                }
            }
        }
    }

    /**
     * 检验权限和打开蓝牙
     */
    private void checkPermissions() {
        // Only fine location is checked; BLE scanning on Android 6.0 and later needs a location
        // permission.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }
        // Requests only the missing permissions, and the answer returns in
        // onRequestPermissionsResult. Already granted ones started setup in the loop above.
        if (!permissionDeniedList.isEmpty()) {
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_ENABLE_BT);
        }
    }

    private void onPermissionGranted(String permission) {
        // Only ACCESS_FINE_LOCATION leads to Bluetooth setup; any other string falls through.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;
        }
    }

    private void initBluetoothAdapter() {
        // Use this check to determine whether BLE is supported on the device.  Then you can selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(self,getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bm = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bm.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
        } else {
            //bind service
            if (mBluetoothLeService == null) bindService();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // When the user declines, only a toast is shown and the service stays unbound. Any
            // other result binds the service unless it is already held.
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastView.ShowText(self,getResources().getString(R.string.ble_not_open));
            }else{
                if (mBluetoothLeService == null) bindService();
            }
        }
    }

    public void showVehicleCalibrationDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
        TextView titleTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView)view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView)view.findViewById(R.id.confirmTv);
        titleTv.setText(getResources().getString(R.string.confirm_to_calibration_vehicle_sensor));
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
            public void onClick(View view) {
                Log.e(TAG,"开始校准：********************");
                // Sends the command from qkprotocol.vehicleCalibration(1) through the service's RX
                // characteristic before the timers start.
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.vehicleCalibration(1));

                DialogUtil.showLoadingDialog(self,getResources().getString(R.string.calibrating));
                // State 1 waits for a workMode of 5. checkRunnable checks 2000 ms later whether
                // that has arrived.
                mCalibrationState =1;
                mHandler.postDelayed(checkRunnable,2000);

                builder.dismiss();
            }
        });

        noTv.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    /**
     * 断开后重连上次保存的设备地址
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 500 ms after a disconnect broadcast. It reconnects to the address saved in
            // preferences only if the state is still disconnected and the service is still bound.
            if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED && mBluetoothLeService != null) {
                mBluetoothLeService.connect(PrefUtil.getString(self,"chicAddress",""));
            }
        }
    };

    /**
     * 处理蓝牙服务发出的广播
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only actions that pass BleCst.getIntentFilter() reach this method. The strings are
            // compared literally.
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "*********************已连接");
                mConnectionState = BluetoothProfile.STATE_CONNECTED;
                if (mBluetoothLeService != null && !mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "*********************断开连接");
                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                // Calls close() on the service before lostRunnable calls connect() again 500 ms
                // later.
                if(mBluetoothLeService!=null){mBluetoothLeService.close();}
                ToastView.ShowText(self,getResources().getString(R.string.ble_disconnect_tip));
                mHandler.postDelayed(lostRunnable, 500);

            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action) && mBluetoothLeService != null) {
                Log.e(TAG, "*********************发现服务");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }

                // After discovery it enables TX notifications on the service. The incoming bytes
                // are then handled in the ACTION_DATA_AVAILABLE branch below.
                mBluetoothLeService.enableTXNotification();

            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                // BYTE_DATA holds the raw reply; it is logged as hex and then parsed directly
                // inside this onReceive.
                final byte[] byte_array = intent.getByteArrayExtra("BYTE_DATA");
                Log.e(TAG, HexUtil.bytesToHexString(byte_array));

                //解析接收命令------------------------------------
                parseRecDate(byte_array);
            }else if("DEVICE_DISCONNECTED".equals(action)){
                // Unlike ACTION_GATT_DISCONNECTED, which retries by itself, this asks the user
                // whether to clear the device and return home.
                showDisconnectDialog();
            }
        }
    };

    /**
     * Only workMode, errorMsg, scooterModel and calibration act on this screen; the other readings
     * are accepted and dropped.
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {
        @Override
        public void loadValue(int value) {

        }

        @Override
        public void deviceInfo_v2(String capacity, String voltage, String electric_current, String battery_type, String hardwareVersion, String softwareVersion) {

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
        public void workMode(int workMode) {
            // In state 1 only workMode 5 counts and moves to state 2. Other modes are ignored
            // until checkRunnable runs.
            if(mCalibrationState ==1){
                if(workMode==5){
                    Log.e(TAG,"校准中：********************");
                    mCalibrationState =2;
                }
            }else if(mCalibrationState ==2){
                // Mode 1 after mode 5, before the deadline, counts as success. checkRunnable and
                // timeRunnable are removed so neither can later report failure.
                if(workMode==1){
                    mCalibrationState =0;
                    DialogUtil.dismissLoadingDialog();
                    mHandler.removeCallbacks(checkRunnable);
                    mHandler.removeCallbacks(timeRunnable);
                    ToastView.ShowText(self,getResources().getString(R.string.calibration_success));
                    Log.e(TAG,"校准成功：********************");
                }
            }else if(mCalibrationState ==3){
                if(workMode==1){
                    mCalibrationState =0;
                    DialogUtil.dismissLoadingDialog();
                    ToastView.ShowText(self,getResources().getString(R.string.calibration_success));
                    Log.e(TAG,"10s校准成功：********************");
                }else{
                    mCalibrationState =0;
                    DialogUtil.dismissLoadingDialog();
                    ToastView.ShowText(self,getResources().getString(R.string.calibration_failure));
                    Log.e(TAG,"10s校准失败：********************");
                }
            }
        }

        @Override
        public void errorMsg(String msg) {
            DialogUtil.showAlarmDialog(self,msg);
        }

        @Override
        public void scooterModel(int scooterModel, String scooterModelName, String firmwareVersion) {
            // PI and PI MAX leave the image as it is. Names containing SMART and the listed exact
            // names show their drawable, and any other name hides the image layout.
            if(scooterModelName.equals("PI")||scooterModelName.equals("PI MAX")){

            }else{
                if(scooterModelName.contains("SMART")){
                    scooterImgLy.setVisibility(View.VISIBLE);
                    scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_smart));
                }else if(scooterModelName.equals("精灵款")){
                    scooterImgLy.setVisibility(View.VISIBLE);
                    scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_chic_fairy));
                }else if(scooterModelName.equals("精灵款PLUS")){
                    scooterImgLy.setVisibility(View.VISIBLE);
                    scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_chic_fairy_plus));
                }else if(scooterModelName.equals("休闲款")){
                    scooterImgLy.setVisibility(View.VISIBLE);
                    scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_xiuxiankuan));
                }else if(scooterModelName.equals("越野款")){
                    scooterImgLy.setVisibility(View.VISIBLE);
                    scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_yuhupt));
                }else if(scooterModelName.equals("越野警用款")){
                    scooterImgLy.setVisibility(View.VISIBLE);
                    scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_yuhujinyong));
                }else{
                    scooterImgLy.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void lightMode(int lightMode) {

        }

        @Override
        public void isSlidingStart(Boolean isSlidingStart) {

        }

        @Override
        public void deviceInfo(int leftMotorTemperature, int rightMotorTemperature, int batteryTemperature, String electricCurrent, String hardwareVersion, String softwareVersion) {

        }

        @Override
        public void scooterElectricity(int electricity) {

        }

        @Override
        public void sensitivity(int pitchSensitivity, int steeringSensitivity) {

        }

        @Override
        public void calibration(Boolean isSuccess) {
            // A failure report aborts at any state by hiding the loading dialog, cancelling
            // timeRunnable and returning to idle. A success report is ignored, because success is
            // judged from workMode.
            if(!isSuccess){
                DialogUtil.dismissLoadingDialog();
                mHandler.removeCallbacks(timeRunnable);
                ToastView.ShowText(self,getResources().getString(R.string.calibration_failure));
                mCalibrationState =0;
            }
        }

        @Override
        public void load(int minLoad, int maxLoad) {

        }

        @Override
        public void scooterRateLimiting(int maxRate) {

        }

        @Override
        public void isBatteryCharging(Boolean isBatteryCharging) {

        }

        @Override
        public void isLightEffectStart(Boolean isLightEffectStart) {

        }

        @Override
        public void isSpeedLimitingStart(Boolean isSpeedLimitingStart) {

        }

        @Override
        public void scooterMileage(double totalMileage, double currentMileage, int residueMileage) {

        }

        @Override
        public void scooterRate(double rate) {

        }
    };

    /**
     * Runs 2000 ms after the command. If mode 5 has been seen (state 2), it waits 8000 ms more for
     * the 10 s total. Otherwise it returns to idle, reports failure and hides the loading dialog.
     */
    Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if(mCalibrationState ==2){
                mHandler.postDelayed(timeRunnable,8000);
            }else{
                mCalibrationState =0;
                ToastView.ShowText(self,getResources().getString(R.string.calibration_failure));
                DialogUtil.dismissLoadingDialog();
            }
        }
    };

    /**
     * Only marks the deadline; the next workMode report decides the result.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            mCalibrationState =3;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Attaches this screen's callback again on every resume, because qkprotocol comes from
        // getInstance and may have been given another callback meanwhile.
        qkprotocol.setmCallback(qkScooterCallback);
        // Registered here and removed in onPause, so connection and data broadcasts are handled
        // only while the screen is in the foreground.
        registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        // Stops a pending deadline, check or reconnect from running after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        unBindService();
        OkHttpUtils.getInstance().cancelTag(self);//取消联网请求
    }

    @OnClick({R.id.backImg, R.id.startBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.startBtn:
                showVehicleCalibrationDialog();
                break;
        }
    }

    //显示断开连接对话框
    public void showDisconnectDialog() {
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
            public void onClick(View view) {
                goScanning();

                builder.dismiss();
            }
        });

        noTv.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    private void goScanning() {
        // Clears the saved address, closes the activities tracked by SystemApplication, and then
        // opens HomeActivity.
        PrefUtil.putString(self, "chicAddress", "");
        SystemApplication.getInstance().Exit();
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
    }
}
