/*
 * Shows the scooter's battery figures on a screen that manages its own BLE link. onCreate sets up
 * the window and the protocol parser, then checks the location permission, which leads to enabling
 * Bluetooth and binding BluetoothLeService. While the screen is resumed, a broadcast receiver
 * follows GATT events from the service, turns on notifications once services are discovered and
 * passes each incoming byte packet to Qkprotocol, whose callbacks fill the text views. A lost link
 * triggers a delayed reconnect to the address saved in preferences. A device-disconnected event
 * offers a dialog that clears that address and returns to HomeActivity.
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
import android.widget.ImageView;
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

public class BatteryInfoActivity extends AppCompatActivity {

    private final static String TAG = BatteryInfoActivity.class.getSimpleName();
    /**
     * Request code shared by the location-permission request and the enable-Bluetooth intent; the
     * two answers arrive in different callbacks, onRequestPermissionsResult and onActivityResult,
     * so they never collide.
     */
    private static final int REQUEST_ENABLE_BT = 0xc;
    @BindView(R.id.backImg)
    ImageView backImg;

    @BindView(R.id.residualCapacityTv)
    TextView residualCapacityTv;

    @BindView(R.id.totalCapacityTv)
    TextView totalCapacityTv;

    @BindView(R.id.electricCurrentTv)
    TextView electricCurrentTv;

    @BindView(R.id.batteryTemperatureTv)
    TextView batteryTemperatureTv;

    /**
     * Created while the activity is being constructed, so it posts lostRunnable to the main thread
     * after a disconnect.
     */
    private Handler mHandler = new Handler();
    /**
     * Null until the service connection completes and again after it drops; the receiver,
     * lostRunnable and the binding checks all read it.
     */
    private BluetoothLeService mBluetoothLeService;
    private boolean mBound; // set by bindService; unBindService unbinds only a bound connection
    /**
     * Set to 2 on a GATT connect and to 0 on a disconnect; lostRunnable reconnects only while it
     * is still 0.
     */
    private int mConnectionState;

    private Qkprotocol qkprotocol;
    /**
     * Alias of this activity, used as the Context inside the anonymous listeners and runnables
     * below.
     */
    private Activity self = this;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast to the local binder works only because the service runs in this process; if
            // initialize fails, the screen closes because it has no link to send or receive on.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    /**
     * Registered only between onResume and onPause, so GATT events that arrive while the screen is
     * paused are not seen here.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // On a GATT connect it marks the state as 2 and runs initialize again, only logging if
            // that fails.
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
                    // Closes the old GATT client before the delayed reconnect below opens a new
                    // one.
                    mBluetoothLeService.close();
                }
                ToastView.ShowText(self, getResources().getString(R.string.ble_disconnect_tip));
                // Waits 500 ms before reconnecting; if a connect broadcast sets the state back to
                // 2 in the meantime, lostRunnable does nothing.
                mHandler.postDelayed(lostRunnable, 500);
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action) && mBluetoothLeService != null) {
                Log.e(TAG, "*********************发现服务");

                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // Turns on notifications only after service discovery, once the device's services
                // are known.
                mBluetoothLeService.enableTXNotification();
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                // The raw packet is logged in hex and handed to parseRecDate, which decodes it
                // through the protocol object.
                final byte[] buffer = intent.getByteArrayExtra("BYTE_DATA");
                Log.e(TAG, HexUtil.bytesToHexString(buffer));
                parseRecDate(buffer);

            } else if ("DEVICE_DISCONNECTED".equals(action)) {
                // Offers to forget the device and go back to the home screen.
                showDisconnectDialog();
            }
        }
    };

    // Reconnects to the saved device after the connection was lost
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the reconnect if the link came back during the delay; if no address was saved,
            // the empty default is passed to connect.
            if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                if (mBluetoothLeService != null)
                    mBluetoothLeService.connect(PrefUtil.getString(self, "chicAddress", ""));
            }
        }
    };

    private void bindService() {
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        mBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void unBindService() {
        if (mBound) {
            unbindService(mServiceConnection);
            // Also asks the service to stop itself, not just to drop this binding.
            if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
        }
    }

    /**
     * Entry point for every received packet; Qkprotocol decodes it and calls back into
     * qkScooterCallback, where only deviceInfo, errorMsg and scooterElectricity change this
     * screen.
     */
    public void parseRecDate(byte[] rec) {
        qkprotocol.parseScooterRespond(rec);
    }

    /**
     * Most callbacks are left empty; this screen acts only on battery temperature, errors and the
     * electricity percentage.
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {
        @Override
        public void loadValue(int successOrFailure) {

        }

        @Override
        public void scooterMileage(double totalMileage, double resetInitialTotalMileage, int resetInitialTotalMinute) {

        }

        @Override
        public void deviceInfo(int leftMotorTemperature, int rightMotorTemperature, int batteryTemperature, String electricCurrent, String hardwareVersion, String softwareVersion) {
            // Shows the battery temperature with a degree sign; the motor temperatures and version
            // strings are not used here.
            batteryTemperatureTv.setText(batteryTemperature + " ℃");
            electricCurrentTv.setText(electricCurrent + " A");
        }

        @Override
        public void errorMsg(String error) {
            // Protocol errors are shown in an alarm dialog over this screen.
            DialogUtil.showAlarmDialog(self, error);
        }

        @Override
        public void sensitivity(int gimbalSensitivity, int handleSensitivity) {

        }

        @Override
        public void load(int firstLoad, int secondLoad) {

        }

        @Override
        public void firstColor(int red, int green, int blue) {

        }

        @Override
        public void secondColor(int red, int green, int blue) {

        }

        @Override
        public void thirdColor(int red, int green, int blue) {

        }

        @Override
        public void fourthColor(int red, int green, int blue) {

        }

        @Override
        public void workMode(int workMode) {

        }

        @Override
        public void isBatteryCharging(Boolean isBatteryCharging) {

        }

        @Override
        public void isSlidingStart(Boolean isSlidingStart) {

        }

        @Override
        public void isSpeedLimitingStart(Boolean isSpeedLimitingStart) {

        }

        @Override
        public void scooterElectricity(int scooterElectricity) {
            // Total capacity is fixed at 4.4 AH, and the remaining capacity is that total scaled
            // by the reported percentage: 50 gives 50 / 100.0 * 4.4 = 2.2, shown as "2.2 AH" with
            // one decimal in the default locale.
            totalCapacityTv.setText("4.4 AH");
            residualCapacityTv.setText(String.format("%.1f", scooterElectricity / 100.0 * 4.4) + " AH");
        }

        @Override
        public void scooterModel(int model, String modelName, String firmwareVersion) {

        }

        @Override
        public void lightMode(int lightMode) {

        }

        @Override
        public void isLightEffectStart(Boolean isLightEffectStart) {

        }

        @Override
        public void customColorEnabled(boolean isOpen) {

        }

        @Override
        public void calibration(Boolean isCalibration) {

        }

        @Override
        public void deviceInfo_v2(String capacity, String voltage, String electricCurrent, String batteryType, String hardwareVersion, String softwareVersion) {

        }

        @Override
        public void scooterRateLimiting(int position) {

        }

        @Override
        public void scooterRate(double rate) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_info);
        ButterKnife.bind(this);
        // Registers this screen in the application's activity list, which goScanning ends through
        // Exit; onDestroy removes it again.
        SystemApplication.getInstance().AddActivity(self);
        // Keeps the display on while the battery values are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setTranslucentStatus(true);
        }
        //设置手机顶部状态栏文字颜色为深色
        switch (RomUtil.getLightStatausBarAvailableRomType()) {
            // ROM types 1 to 3 pass true and type 4 passes false to setLightStatusBar; any other
            // value from RomUtil leaves the status bar as the window setup left it.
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

        // Must exist before onResume, which calls setmCallback on it, and before any packet
        // reaches parseRecDate.
        qkprotocol = Qkprotocol.getInstance(self, qkScooterCallback);

        // Starts the chain permission, then Bluetooth adapter, then service binding; if the
        // permission is already granted, the binding starts right here.
        checkPermissions();


    }

    /**
     * On Lollipop and later the window draws its own white status bar over content laid out full
     * screen; on KitKat only the translucent flag is set; below KitKat nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
//api 19以下直接返回
    protected void setTranslucentStatus(boolean on) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //添加 flag 把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
            // Returns so that the KitKat translucent flag, which this branch just cleared, is not
            // set again.
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Answers to other request codes are left to the superclass.
        if (requestCode != REQUEST_ENABLE_BT) {
            return;
        }
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                // Only granted entries lead on to onPermissionGranted; a denied location
                // permission leaves the Bluetooth setup unstarted.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    /**
     * Granted permissions go on at once; the rest are requested in one batch, and the flow resumes
     * in onRequestPermissionsResult.
     */
    private void checkPermissions() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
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

    /**
     * Maps a granted permission to its next step; only ACCESS_FINE_LOCATION has one, which opens
     * the Bluetooth adapter path.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;
        }
    }

    private void initBluetoothAdapter() {

        // Use this check to determine whether BLE is supported on the device. Then
        // you can selectively disable BLE-related features.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(self, getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }

        // Initializes a Bluetooth adapter. For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        // Asks the user to enable Bluetooth if it is unavailable or turned off.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            // A missing or disabled adapter makes it ask the user to turn Bluetooth on; the answer
            // is handled in onActivityResult.
            Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
        } else {
            // Binds only once; a non-null service means a binding is already live.
            if (mBluetoothLeService == null) {
                bindService();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // A refusal leaves the service unbound and only shows a toast; any other result binds
            // the service.
            if (resultCode == RESULT_CANCELED) {
                ToastView.ShowText(self, getResources().getString(R.string.ble_not_open));

            } else {
                if (mBluetoothLeService == null) {
                    bindService();
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reinstalls this screen's callback each time it comes to the front, so decoded packets
        // report here even if the callback was changed while the screen was paused.
        qkprotocol.setmCallback(qkScooterCallback);
        // Paired with the unregister in onPause; BleCst supplies the filter of GATT actions.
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
        // Unbinds from the BLE service and asks it to stop.
        unBindService();
        // Cancels any pending HTTP requests tagged with this activity, and a pending reconnect.
        OkHttpUtils.getInstance().cancelTag(self);
        mHandler.removeCallbacks(lostRunnable);
    }


    @OnClick(R.id.backImg)
    public void onViewClicked() {
        finish();
    }

    /**
     * Builds a confirm/cancel dialog from dialog_normal; back or a touch outside dismisses it the
     * same way cancel does.
     */
    public void showDisconnectDialog() {
        View view = LayoutInflater.from(self).inflate(R.layout.dialog_normal,
                null);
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
        builder.show();
    }

    private void goScanning() {
        // Clears the saved address so later reconnect attempts no longer target this device, then
        // ends the listed activities and opens HomeActivity.
        PrefUtil.putString(self, "chicAddress", "");
        SystemApplication.getInstance().Exit();
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
    }

}
