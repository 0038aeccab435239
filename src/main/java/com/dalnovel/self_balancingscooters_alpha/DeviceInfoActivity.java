/*
 * Shows battery, voltage, current, version and model information for a connected scooter. On
 * create it checks the fine-location permission, makes sure Bluetooth is on, and then binds
 * BluetoothLeService. While the screen is resumed, a broadcast receiver turns GATT events into
 * connection-state changes and hands raw data packets to Qkprotocol, whose callback fills the
 * views. A disconnect schedules a reconnect to the saved address 500 ms later, and a
 * device-disconnected broadcast offers a dialog that clears that address and returns to
 * HomeActivity. The receiver is unregistered in onPause and the service binding is undone in
 * onDestroy.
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
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoActivity extends AppCompatActivity {
    private final static String TAG = DeviceInfoActivity.class.getSimpleName();
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.tv_pi_series_tit)
    TextView tvPiTit;
    @BindView(R.id.batteryTypeTv)
    TextView batteryTypeTv;
    @BindView(R.id.leftMotorTypeTv)
    TextView leftMotorTypeTv;
    @BindView(R.id.leftMotorTemperatureTv)
    TextView leftMotorTemperatureTv;
    @BindView(R.id.leftMotorLy)
    LinearLayout leftMotorLy;
    @BindView(R.id.rightMotorTypeTv)
    TextView rightMotorTypeTv;
    @BindView(R.id.rightMotorTemperatureTv)
    TextView rightMotorTemperatureTv;
    @BindView(R.id.rightMotorLy)
    LinearLayout rightMotorLy;
    @BindView(R.id.hardwareVersionTv)
    TextView hardwareVersionTv;
    @BindView(R.id.softwareVersionTv)
    TextView softwareVersionTv;
    @BindView(R.id.versionLy)
    LinearLayout versionLy;
    @BindView(R.id.scooterImg)
    ImageView scooterImg;
    @BindView(R.id.scooterImgLy)
    LinearLayout scooterImgLy;
    /**
     * Request code used for the enable-Bluetooth activity result; checkPermissions passes it too,
     * so the permission result also passes the check in onRequestPermissionsResult.
     */
    private static final int REQUEST_ENABLE_BT = 12;
    /**
     * Created as a field while the activity is constructed, so it posts to the main thread; it is
     * used only to delay reconnect attempts.
     */
    private Handler mHandler = new Handler();
    private Activity self = DeviceInfoActivity.this;
    /**
     * Set to 2 by a connected broadcast and to 0 by a disconnected one, and 0 before any
     * broadcast; lostRunnable reconnects only while it is 0.
     */
    private int mConnectionState;
    private BluetoothLeService mBluetoothLeService;
    private boolean mBound; // set by bindService; unBindService unbinds only a bound connection
    /**
     * Fills mBluetoothLeService once binding completes and finishes the activity if the service
     * cannot initialize; on an unexpected disconnect it drops the GATT link and clears the
     * reference, so later null checks skip it.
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
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; mBluetoothLeService is set only later,
     * when onServiceConnected runs.
     */
    private void bindService() {
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        mBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Unbinds whenever bindService succeeded, even before the connection callback, then also asks
     * a delivered service to stop itself.
     */
    private void unBindService() {
        if (mBound) {
            unbindService(mServiceConnection);
            if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
        }
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // A connected event re-initializes the service; a failure is only logged and the state
            // stays 2.
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "*********************已连接");
                mConnectionState = BluetoothProfile.STATE_CONNECTED;
                if (mBluetoothLeService != null && !mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "*********************断开连接");
                // Closing the service and posting lostRunnable 500 ms later gives one reconnect
                // attempt, which is skipped if a connected broadcast arrives first.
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
                // Notifications are enabled only after service discovery is reported, the last
                // setup step this receiver drives.
                mBluetoothLeService.enableTXNotification();
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                // Raw bytes go unchanged to Qkprotocol, which reports decoded values through
                // qkScooterCallback.
                byte[] buffer = intent.getByteArrayExtra("BYTE_DATA");
                parseRecDate(buffer);
            } else if ("DEVICE_DISCONNECTED".equals(action)) {
                showDisconnectDialog();
            }
        }
    };
    // Reconnects to the last saved device address while still disconnected
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-checks the state because a connected broadcast may have arrived during the 500 ms
            // delay.
            if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                if (mBluetoothLeService != null) {
                    // The address comes from the same preference key that goScanning clears.
                    mBluetoothLeService.connect(PrefUtil.getString(self, "chicAddress", ""));
                }
            }
        }
    };
    /**
     * Set in onCreate, before any data broadcast can arrive, because the receiver is registered
     * only in onResume.
     */
    private Qkprotocol qkprotocol;

    /**
     * Called for every ACTION_DATA_AVAILABLE broadcast; all display updates happen in
     * qkScooterCallback.
     */
    public void parseRecDate(byte[] data) {
        qkprotocol.parseScooterRespond(data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        ButterKnife.bind(this);
        // Adds this activity to the application's activity list; onDestroy removes it again.
        SystemApplication.getInstance().AddActivity(self);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//应用运行时，保持屏幕高亮，不锁屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Chooses the status-bar icon style by ROM type: types 1 to 3 pass true and type 4 passes
        // false; any other value leaves the status bar as set above.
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
        // qkScooterCallback is a field initializer, so it already exists here even though it is
        // declared further down.
        qkprotocol = Qkprotocol.getInstance(self, qkScooterCallback);
        // Starts the setup chain: permission first, then a Bluetooth adapter that is switched on,
        // then service binding.
        checkPermissions();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // On API 21 and up the translucent flag is cleared and the window draws its own white
        // status bar behind content laid out full screen; on API 19 and 20 only the translucent
        // flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are paired by index, so permissions[i] matches grantResults[i]; denied entries
        // are ignored and the user is not asked again.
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
     * Permissions that are already granted proceed at once; the rest are requested together, and
     * the answer arrives in onRequestPermissionsResult.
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

    private void onPermissionGranted(String permission) {
        // Fine location is the gate for starting Bluetooth setup; any other permission string does
        // nothing.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;
        }
    }

    private void initBluetoothAdapter() {
        // Without BLE support a toast is shown and the activity finishes.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(self, getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // A missing or disabled adapter triggers the system enable-Bluetooth prompt, and the
        // answer comes back in onActivityResult with REQUEST_ENABLE_BT.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
        } else {
            if (mBluetoothLeService == null) {
                bindService();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user cancels, a toast is shown and the screen stays without a service; any other
        // result binds the service when none is held.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_CANCELED) {
                ToastView.ShowText(self, getResources().getString(R.string.ble_not_open));
            } else if (mBluetoothLeService == null) {
                bindService();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches this activity's callback each time it comes to the front, then starts
        // receiving GATT broadcasts with the filter from BleCst.
        qkprotocol.setmCallback(qkScooterCallback);
        registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume; broadcasts sent while the screen is paused,
        // including disconnects, do not reach it.
        unregisterReceiver(mGattUpdateReceiver);
    }

    @OnClick(R.id.backImg)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        // Unbinds and stops the service, and cancels any HTTP requests tagged with this activity
        // and a pending reconnect.
        unBindService();
        OkHttpUtils.getInstance().cancelTag(self);
        mHandler.removeCallbacks(lostRunnable);
    }

    /**
     * Only scooterModel, deviceInfo_v2 and errorMsg change this screen; the other callbacks are
     * accepted and do nothing.
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {
        @Override
        public void loadValue(int value) {

        }

        @Override
        public void scooterElectricity(int electricity) {

        }

        @Override
        public void deviceInfo(int leftMotorTemperature, int rightMotorTemperature, int batteryTemperature, String electricCurrent, String hardwareVersion, String softwareVersion) {

        }

        @Override
        public void scooterModel(int scooterModel, String scooterModelName, String firmwareVersion) {
            // Names are tested in order: SMART matches any name that contains it, the other names
            // need an exact match, and an unknown name hides the image. For example, PI sets the
            // right motor label to PI-6.5 and hides the image.
            if (scooterModelName.equals("PI")) {
                rightMotorTypeTv.setText("PI-6.5");
                scooterImgLy.setVisibility(View.GONE);
            } else if (scooterModelName.equals("PI MAX")) {
                rightMotorTypeTv.setText("PI-10");
                scooterImgLy.setVisibility(View.GONE);
            } else if (scooterModelName.contains("SMART")) {
                scooterImgLy.setVisibility(View.VISIBLE);
                scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_smart));
            } else if (scooterModelName.equals("精灵款")) {
                scooterImgLy.setVisibility(View.VISIBLE);
                scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_chic_fairy));
            } else if (scooterModelName.equals("精灵款PLUS")) {
                scooterImgLy.setVisibility(View.VISIBLE);
                scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_chic_fairy_plus));
            } else if (scooterModelName.equals("休闲款")) {
                scooterImgLy.setVisibility(View.VISIBLE);
                scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_xiuxiankuan));
            } else if (scooterModelName.equals("越野款")) {
                scooterImgLy.setVisibility(View.VISIBLE);
                scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_yuhupt));
            } else if (scooterModelName.equals("越野警用款")) {
                scooterImgLy.setVisibility(View.VISIBLE);
                scooterImg.setImageDrawable(getResources().getDrawable(R.drawable.img_yuhujinyong));
            } else {
                scooterImgLy.setVisibility(View.GONE);
            }
        }

        @Override
        public void lightMode(int lightMode) {

        }

        // Capacity is shown in batteryTypeTv, voltage in leftMotorTypeTv and current in
        // leftMotorTemperatureTv. A reading counts as zero when it is a substring of 0.000, so 0
        // or 0.0 shows 4.0 with no unit, while 10.5 shows 10.5 Ah.
        @Override
        public void deviceInfo_v2(String capacity, String voltage, String electric_current, String battery_type, String hardwareVersion, String softwareVersion) {
            // Zero readings fall back to default values
            batteryTypeTv.setText("0.000".contains(capacity) ? "4.0" : capacity + " Ah");
            leftMotorTypeTv.setText("0.000".contains(voltage) ? "36" : voltage + " V");
            // Current has no fallback, so a reading of 0.00 is shown as 0.00 A.
            leftMotorTemperatureTv.setText(electric_current + " A");
            hardwareVersionTv.setText(hardwareVersion);
            softwareVersionTv.setText(softwareVersion);
        }

        @Override
        public void scooterMileage(double totalMileage, double currentMileage, int residueMileage) {

        }

        @Override
        public void scooterRate(double rate) {

        }

        @Override
        public void scooterRateLimiting(int maxRate) {

        }

        @Override
        public void load(int minLoad, int maxLoad) {

        }

        @Override
        public void calibration(Boolean isSuccess) {

        }

        @Override
        public void workMode(int workMode) {

        }

        @Override
        public void sensitivity(int pitchSensitivity, int steeringSensitivity) {

        }

        @Override
        public void isBatteryCharging(Boolean isBatteryCharging) {

        }

        @Override
        public void isLightEffectStart(Boolean isLightEffectStart) {

        }

        @Override
        public void isSlidingStart(Boolean isSlidingStart) {

        }

        @Override
        public void isSpeedLimitingStart(Boolean isSpeedLimitingStart) {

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
        public void errorMsg(String msg) {
            // Each protocol error message opens an alarm dialog with that text.
            DialogUtil.showAlarmDialog(self, msg);
        }
    };

    /**
     * Built from the dialog_normal layout; tapping outside the dialog or pressing back dismisses
     * it, just like cancel.
     */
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
            public void onClick(View v) {
                // Confirm forgets the saved device and restarts at HomeActivity; cancel only
                // closes the dialog and starts no reconnect from here.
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

    /**
     * Clears the saved device address, calls Exit on the application instance, then opens
     * HomeActivity.
     */
    private void goScanning() {
        PrefUtil.putString(self, "chicAddress", "");
        SystemApplication.getInstance().Exit();
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
    }
}
