/*
 * Settings hub of the connected scooter. It keeps the Bluetooth plumbing of the other settings
 * screens (permission, adapter, bound BluetoothLeService, GATT receiver while resumed, reconnect
 * after a lost link, DEVICE_DISCONNECTED dialog back to scanning) and puts the settings fragment of
 * the model that Qkprotocol reports into the container: 1 SettingSmartFragment, 2
 * SettingWithrodFragment, 3 SettingPaiFragment.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.constant.BleCst;
import com.dalnovel.self_balancingscooters_alpha.fragment.SettingPaiFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.SettingSmartFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.SettingWithrodFragment;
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

/**
 * The work runs in order. onCreate gets qkprotocol and checks the location permission. A granted
 * permission leads to the Bluetooth checks and the service binding. The receiver, live only while
 * resumed, passes GATT events and scooter data to the protocol parser.
 */
public class SettingActivity extends AppCompatActivity {
    private final static String TAG = SettingActivity.class.getSimpleName();
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Request code for both the permission request and the enable-Bluetooth activity. The two
     * results arrive in separate callbacks, so sharing 12 does not mix them.
     */
    private static final int REQUEST_ENABLE_BT = 12;
    /**
     * Created on the main thread; it runs lostRunnable 500 ms after a disconnect.
     */
    private Handler mHandler = new Handler();
    private Activity self = SettingActivity.this;
    /**
     * 2 after ACTION_GATT_CONNECTED, 0 after ACTION_GATT_DISCONNECTED, and 0 by default before any
     * event. lostRunnable reconnects only while it is 0.
     */
    private int mConnectionState;
    /**
     * Null until onServiceConnected and null again after onServiceDisconnected, so every use below
     * checks it first.
     */
    private BluetoothLeService mBluetoothLeService;
    private boolean mBound; // set by bindService; unBindService unbinds only a bound connection
    /**
     * Set in onCreate together with qkScooterCallback. onResume sets the callback again each time
     * this screen returns to the front.
     */
    private Qkprotocol qkprotocol;

    /**
     * Index = model - 1: 1 SMART, 2 with rod, 3 PI.
     */
    private final Fragment[] TAB_FRAGMENT = new Fragment[]{
            new SettingSmartFragment(),
            new SettingWithrodFragment(),
            new SettingPaiFragment()
    };
    /**
     * Model whose fragment is in the container, 0 before the scooter reports one.
     */
    private int mScooterModel = 0;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast to BluetoothLeService.LocalBinder to get the service object. If
            // initialize fails, the screen closes.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Disconnects the scooter link before dropping the reference, so later null checks
            // skip the service.
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    private void bindService() {
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        // BIND_AUTO_CREATE creates the service if needed. mBound keeps the return value for
        // unBindService.
        mBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void unBindService() {
        if (mBound) {
            unbindService(mServiceConnection);
            // After unbinding, the service is also asked to stop itself when a reference is still
            // held.
            if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so GATT events and data that arrive
     * while the screen is paused are not handled here.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                // Marks the link as connected, so a pending lostRunnable does nothing when it
                // runs.
                mConnectionState = 2;
                if (mBluetoothLeService != null && !mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                // State 0, service closed and a toast shown. The reconnect runs 500 ms later and
                // checks the state again, so a link restored within that delay is left alone.
                mConnectionState = 0;
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.close();
                }
                ToastView.ShowText(self, getResources().getString(R.string.ble_disconnect_tip));
                mHandler.postDelayed(lostRunnable, 500);
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action) && mBluetoothLeService != null) {
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                mBluetoothLeService.enableTXNotification();
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                // Raw bytes under "BYTE_DATA" go to qkprotocol to be parsed; the callbacks in
                // qkScooterCallback receive what it reports.
                byte[] buffer = intent.getByteArrayExtra("BYTE_DATA");
                qkprotocol.parseScooterRespond(buffer);
            } else if ("DEVICE_DISCONNECTED".equals(action)) {
                // Lets the user choose between staying on this screen and going back to scanning.
                showDisconnectDialog();
            }
        }
    };

    // Reconnects to the saved scooter while still disconnected
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mConnectionState == 0 && mBluetoothLeService != null) {
                mBluetoothLeService.connect(PrefUtil.getString(self, "chicAddress", ""));
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        SystemApplication.getInstance().AddActivity(self);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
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
        // qkprotocol is obtained before checkPermissions, which may bind the service right away
        // when the permission is already granted.
        qkprotocol = Qkprotocol.getInstance(self, qkScooterCallback);
        checkPermissions();
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only requests with REQUEST_ENABLE_BT are handled. Each granted entry goes to
        // onPermissionGranted, and denied entries are not acted on, so Bluetooth is not set up.
        if (requestCode == REQUEST_ENABLE_BT) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    /**
     * Granted permissions are handled at once. The denied ones are requested together in a single
     * call whose answer comes to onRequestPermissionsResult.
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
        // Only ACCESS_FINE_LOCATION leads to the Bluetooth setup; any other permission string is
        // ignored.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;
        }
    }

    private void initBluetoothAdapter() {
        // Without the BLE feature the screen shows ble_not_supported and closes, and the return
        // stops the setup.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(self, getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // A missing or switched-off adapter opens the system enable dialog, whose result comes to
        // onActivityResult. Otherwise the service is bound unless a reference is already held.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
        } else if (mBluetoothLeService == null) {
            bindService();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // Cancel shows ble_not_open and nothing is bound. Any other result binds when no
            // service reference exists yet.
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
        qkprotocol.setmCallback(qkScooterCallback);
        registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with registerReceiver in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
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
        // Unbinds and stops the service only when bindService succeeded earlier, then cancels
        // requests tagged with self.
        unBindService();
        OkHttpUtils.getInstance().cancelTag(self);
    }

    /**
     * Only scooterModel (the fragment to show) and errorMsg change this screen.
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {
        @Override
        public void scooterModel(int scooterModel, String scooterModelName, String firmwareVersion) {
            // Replaces the fragment only when the model changes. Reports of 2, 2, 3 show
            // TAB_FRAGMENT[1], skip the repeated 2, then show TAB_FRAGMENT[2].
            if (scooterModel != mScooterModel) {
                mScooterModel = scooterModel;
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, TAB_FRAGMENT[scooterModel - 1]).commit();
            }
        }

        @Override
        public void errorMsg(String msg) {
            // Each error message from the protocol opens an alarm dialog.
            DialogUtil.showAlarmDialog(self, msg);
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
        public void load(int minLoad, int maxLoad) {
        }

        @Override
        public void loadValue(int value) {
        }

        @Override
        public void scooterMileage(double totalMileage, double currentMileage, int residueMileage) {
        }

        @Override
        public void lightMode(int lightMode) {
        }

        @Override
        public void scooterElectricity(int electricity) {
        }

        @Override
        public void customColorEnabled(boolean enabled) {
        }

        @Override
        public void workMode(int workMode) {
        }

        @Override
        public void scooterRate(double rate) {
        }

        @Override
        public void deviceInfo(int leftMotorTemperature, int rightMotorTemperature, int batteryTemperature, String electricCurrent, String hardwareVersion, String softwareVersion) {
        }

        @Override
        public void deviceInfo_v2(String capacity, String voltage, String electric_current, String battery_type, String hardwareVersion, String softwareVersion) {
        }

        @Override
        public void sensitivity(int pitchSensitivity, int steeringSensitivity) {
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
        public void isSlidingStart(Boolean isSlidingStart) {
        }

        @Override
        public void isSpeedLimitingStart(Boolean isSpeedLimitingStart) {
        }

        @Override
        public void calibration(Boolean isSuccess) {
        }
    };

    public void showDisconnectDialog() {
        // Builds the dialog from dialog_normal and uses contentTv as the message line with
        // ble_disconnect.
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
        // Back and a touch outside only close the dialog, just as cancel does; only confirm leads
        // to goScanning.
        builder.setCanceledOnTouchOutside(true);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goScanning runs before dismiss, closing the screens and opening HomeActivity.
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
     * Forgets the saved scooter, closes every screen and opens HomeActivity (scanning).
     */
    private void goScanning() {
        // The saved address is cleared before the screens close, so lostRunnable, which reads the
        // same key, no longer gets the old scooter.
        PrefUtil.putString(self, "chicAddress", "");
        SystemApplication.getInstance().Exit();
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
    }
}
