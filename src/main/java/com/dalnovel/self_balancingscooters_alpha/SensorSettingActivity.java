/*
 * Runs the scooter's sensor settings screen. Users switch custom pitch sensitivity, steering
 * sensitivity and load limits on or off, each slider move is sent to the scooter over BLE, and
 * values the scooter reports are shown back on the sliders. onCreate restores the switch states
 * from preferences, registers the protocol callback and starts a chain: location permission, then
 * the Bluetooth adapter check, then binding BluetoothLeService. While the screen is resumed, a
 * broadcast receiver takes GATT events and hands data bytes to Qkprotocol, which calls back into
 * qkScooterCallback. mBluetoothLeService, mConnectionState and mHandler are shared by the
 * listeners, the receiver and the delayed runnables.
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
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.List;

public class SensorSettingActivity extends AppCompatActivity {
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.tvValueLoad)
    TextView mValueLoad;
    private static final String TAG = SensorSettingActivity.class.getSimpleName();

    /**
     * Stays null until onServiceConnected and is reset to null in onServiceDisconnected; every
     * command write on this screen goes through it.
     */
    private BluetoothLeService mBluetoothLeService;
    private boolean mBound; // set by bindService; unBindService unbinds only a bound connection
    /**
     * Serves as the request code both for the permission request and for the Bluetooth enable
     * intent. Their results arrive in different callbacks, so the shared value does not clash.
     */
    private static final int REQUEST_ENABLE_BT = 12;
    /**
     * Set to 2 on a connected broadcast and to 0 on a disconnected one; lostRunnable reconnects
     * only while it is 0.
     */
    private int mConnectionState;
    private Qkprotocol qkprotocol;
    /**
     * Main-thread handler used for the reconnect delay and the calibration timeouts; onDestroy
     * removes only timeRunnable from it.
     */
    private Handler mHandler = new Handler();
    @BindView(R.id.pitchSensitivitySb)
    SwitchButton pitchSensitivitySb;
    @BindView(R.id.pitchSensitivityLy)
    LinearLayout pitchSensitivityLy;
    @BindView(R.id.pitchSensitivityRsb)
    RangeSeekBar pitchSensitivityRsb;
    @BindView(R.id.steeringSensitivitySb)
    SwitchButton steeringSensitivitySb;
    @BindView(R.id.steeringSensitivityLy)
    LinearLayout steeringSensitivityLy;
    @BindView(R.id.steeringSensitivityRsb)
    RangeSeekBar steeringSensitivityRsb;
    @BindView(R.id.loadSb)
    SwitchButton loadSb;
    @BindView(R.id.loadLy)
    LinearLayout loadLy;
    @BindView(R.id.minimumLoadRsb)
    RangeSeekBar minimumLoadRsb;
    @BindView(R.id.maximumLoadRsb)
    RangeSeekBar maximumLoadRsb;
    @BindView(R.id.loadPaiLy)
    LinearLayout loadPaiLy;
    @BindView(R.id.vehicleSensorCalibrationTv)
    TextView vehicleSensorCalibrationTv;
    @BindView(R.id.loadSensorCalibrationTv)
    TextView loadSensorCalibrationTv;
    /**
     * Alias for this, so the anonymous listeners below can pass the activity as a Context.
     */
    private Activity self = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_setting);
        // Must follow setContentView, because the binding looks views up in the inflated layout;
        // initView depends on these fields.
        ButterKnife.bind(this);
        // Registers the screen in the application's activity list so that Exit() in goScanning can
        // close it; onDestroy removes it again.
        SystemApplication.getInstance().AddActivity(self);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 手机保持常亮

        // setTranslucentStatus itself splits between API 19–20 and Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);//设置状态栏透明
        }

        // 根据ROM类型设置状态栏字体颜色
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
        // The listeners set up here read qkprotocol only when they fire, so it is enough that it
        // is assigned on the next line.
        initView();
        // onResume sets the same callback again, so responses come back to this screen each time
        // it returns to the foreground.
        qkprotocol = Qkprotocol.getInstance(self, qkScooterCallback);
        // Starts the chain permission → adapter → service binding; until that chain finishes,
        // mBluetoothLeService is null.
        checkPermissions();
    }

    /**
     * Restores the three switches from preferences (false when a key is unset) and then attaches
     * listeners that persist the state and send commands.
     */
    private void initView() {
        final Boolean isPitchSensitivityDefault = PrefUtil.getBoolean(self, "pitchSensitivityDefault", false);
        final Boolean isSteeringSensitivityDefault = PrefUtil.getBoolean(self, "steeringSensitivityDefault", false);
        final Boolean isLoadDefault = PrefUtil.getBoolean(self, "loadDefault", false);
        if (isPitchSensitivityDefault) {
            // setCheckedNoEvent restores the state without firing the listener, so opening the
            // screen neither rewrites the preference nor sends a command.
            pitchSensitivitySb.setCheckedNoEvent(true);
            pitchSensitivityLy.setVisibility(View.VISIBLE);
        } else {
            pitchSensitivitySb.setCheckedNoEvent(false);
            pitchSensitivityLy.setVisibility(View.GONE);
        }
        if (isSteeringSensitivityDefault) {
            steeringSensitivitySb.setCheckedNoEvent(true);
            steeringSensitivityLy.setVisibility(View.VISIBLE);
        } else {
            steeringSensitivitySb.setCheckedNoEvent(false);
            steeringSensitivityLy.setVisibility(View.GONE);
        }
        if (isLoadDefault) {
            loadSb.setCheckedNoEvent(true);
            loadLy.setVisibility(View.VISIBLE);
        } else {
            loadSb.setCheckedNoEvent(false);
            loadLy.setVisibility(View.GONE);
        }
        // Each switch stores its state under its own key and shows or hides its slider panel; for
        // example, checking pitch stores true and shows pitchSensitivityLy.
        pitchSensitivitySb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    PrefUtil.putBoolean(self, "pitchSensitivityDefault", true);
                    pitchSensitivityLy.setVisibility(View.VISIBLE);
                } else {
                    PrefUtil.putBoolean(self, "pitchSensitivityDefault", false);
                    pitchSensitivityLy.setVisibility(View.GONE);
                    // Turning the switch off sends the fixed value 187 for pitch sensitivity.
                    // Turning it on sends nothing until the slider is moved.
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.pitchSensitivitySetting(187));
                }
            }
        });
        steeringSensitivitySb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    PrefUtil.putBoolean(self, "steeringSensitivityDefault", true);
                    steeringSensitivityLy.setVisibility(View.VISIBLE);
                } else {
                    PrefUtil.putBoolean(self, "steeringSensitivityDefault", false);
                    steeringSensitivityLy.setVisibility(View.GONE);
                    // Mirrors the pitch switch: turning it off sends 187 through
                    // steeringSensitivitySetting.
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.steeringSensitivitySetting(187));
                }
            }
        });
        loadSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (isChecked) {
                    PrefUtil.putBoolean(self, "loadDefault", true);
                    loadLy.setVisibility(View.VISIBLE);

                } else {
                    PrefUtil.putBoolean(self, "loadDefault", false);
                    loadLy.setVisibility(View.GONE);
                    // Turning load off sends two separate writes, minimum first and then maximum,
                    // each with 187.
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.minLoadSetting(187));
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.maxLoadSetting(187));
                }
            }
        });
        // Each slider change is written to the device at once, with the int that
        // MySeekBarRangListener passes as min; the slider's own limits bound that value.
        pitchSensitivityRsb.setOnRangeChangedListener(new MySeekBarRangListener() {
            @Override
            public void onRangChange(int min) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.pitchSensitivitySetting(min));
            }
        });
        steeringSensitivityRsb.setOnRangeChangedListener(new MySeekBarRangListener() {
            @Override
            public void onRangChange(int min) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.steeringSensitivitySetting(min));
            }
        });
        minimumLoadRsb.setOnRangeChangedListener(new MySeekBarRangListener() {
            @Override
            public void onRangChange(int min) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.minLoadSetting(min));
            }
        });

        // The parameter is still named min here, but it carries this slider's value and is sent as
        // the maximum load.
        maximumLoadRsb.setOnRangeChangedListener(new MySeekBarRangListener() {
            @Override
            public void onRangChange(int min) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.maxLoadSetting(min));
            }
        });

    }

    /**
     * Takes the service from the LocalBinder. If initialize() fails, the screen closes, because no
     * command could be sent.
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
            // Disconnects before the reference is dropped, so later null checks see no service.
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };
    /**
     * Registered in onResume and unregistered in onPause, so events that arrive while the screen
     * is paused are not seen here. Actions are matched as plain strings.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "*********************已连接");
                mConnectionState = BluetoothProfile.STATE_CONNECTED;
                // On connect, initialize() runs again; a failure is only logged and the screen
                // stays open.
                if (mBluetoothLeService != null && !mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");

                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "*********************断开连接");
                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

                // On disconnect, the GATT link is closed, a toast is shown and a reconnect is
                // scheduled 500 ms later; the reconnect happens only if no connected event has
                // arrived in between.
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
                // Notifications are enabled only after service discovery, because BLE
                // characteristics can be reached only once the services are discovered.
                mBluetoothLeService.enableTXNotification();

            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                // The payload is read from the "BYTE_DATA" extra, logged as hex and passed to the
                // protocol parser, which reports through qkScooterCallback.
                final byte[] data = intent.getByteArrayExtra("BYTE_DATA");
                Log.e(TAG, HexUtil.bytesToHexString(data));

                parseRecDate(data);
            } else if ("DEVICE_DISCONNECTED".equals(action)) {
                // Offers the user a rescan rather than an automatic reconnect.
                showDisconnectDialog();
            }
        }
    };


    Runnable lostRunnable = new Runnable() {

        @Override
        public void run() {
            if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED) {
                if (mBluetoothLeService != null) {
                    // Reconnects to the address saved under the device-address preference, and
                    // only if the service is still bound.
                    mBluetoothLeService.connect(PrefUtil.getString(self, "chicAddress", ""));
                }
            }
        }
    };

    /**
     * Qkprotocol calls these methods while it decodes replies. Only load, sensitivity, loadValue,
     * scooterModel, calibration and errorMsg affect this screen; the rest are left empty.
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {
        @Override
        public void errorMsg(String msg) {
            DialogUtil.showAlarmDialog(self, msg);
        }

        @Override
        public void deviceInfo(int leftMotorTemperature, int rightMotorTemperature, int batteryTemperature, String electricCurrent, String hardwareVersion, String softwareVersion) {

        }

        @Override
        public void deviceInfo_v2(String capacity, String voltage, String electric_current, String battery_type, String hardwareVersion, String softwareVersion) {

        }

        @Override
        public void load(int min_load, int max_load) {
            // A reported value outside the slider's own min..max is ignored; with a slider
            // spanning 20 to 120, a reported 150 leaves it unchanged.
            if (min_load >= minimumLoadRsb.getMin() && min_load <= minimumLoadRsb.getMax()) {
                minimumLoadRsb.setValue(min_load);
            }
            if (max_load >= maximumLoadRsb.getMin() && max_load <= maximumLoadRsb.getMax()) {
                maximumLoadRsb.setValue(max_load);
            }

        }

        @Override
        public void sensitivity(int pitch, int yaw) {
            // Pitch and yaw go to the pitch and steering sliders under the same range check.
            if (pitch >= pitchSensitivityRsb.getMin() && pitch <= pitchSensitivityRsb.getMax()) {
                pitchSensitivityRsb.setValue(pitch);
            }
            if (yaw >= steeringSensitivityRsb.getMin() && yaw <= steeringSensitivityRsb.getMax()) {
                steeringSensitivityRsb.setValue(yaw);
            }
        }

        @Override
        public void loadValue(int value) {
            // Shows the raw reading followed by "kg"; for example, 65 is shown as "65kg".
            mValueLoad.setText(value + "kg");
        }

        @Override
        public void scooterElectricity(int electricity) {

        }

        @Override
        public void scooterMileage(double totalMileage, double currentMileage, int residueMileage) {

        }

        @Override
        public void scooterModel(int modelNumber, String modelName, String firmwareVersion) {
            // Models 1 and 2 hide the load section and model 3 shows it; any other model number
            // leaves its visibility unchanged.
            switch (modelNumber) {
                case 1:
                    loadPaiLy.setVisibility(View.GONE);
                    break;
                case 2:
                    loadPaiLy.setVisibility(View.GONE);
                    break;
                case 3:
                    loadPaiLy.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void scooterRate(double rate) {

        }

        @Override
        public void scooterRateLimiting(int rate) {

        }

        @Override
        public void isSpeedLimitingStart(Boolean isSpeedLimitingStart) {

        }

        @Override
        public void isSlidingStart(Boolean isSlidingStart) {

        }

        @Override
        public void isLightEffectStart(Boolean isLightEffectStart) {

        }

        @Override
        public void isBatteryCharging(Boolean isBatteryCharging) {

        }

        @Override
        public void lightMode(int lightMode) {

        }

        @Override
        public void workMode(int workMode) {

        }

        @Override
        public void calibration(Boolean success) {
            // Only a success result stops the timeout. A false result is ignored, so timeRunnable
            // later reports failure.
            if (success) {
                DialogUtil.dismissLoadingDialog();
                mHandler.removeCallbacks(timeRunnable);
                ToastView.ShowText(self, getResources().getString(R.string.calibration_success));
            }
        }

        @Override
        public void customColorEnabled(boolean isEnabled) {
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
    };
    /**
     * Reports calibration failure when no success callback cancels it in time: 10 s for vehicle
     * calibration and 2 s for load calibration.
     */
    Runnable timeRunnable = new Runnable() {

        @Override
        public void run() {
            DialogUtil.dismissLoadingDialog();
            ToastView.ShowText(self, getResources().getString(R.string.calibration_failure));
        }
    };

    /**
     * Hands raw notification bytes to Qkprotocol, which parses them and dispatches to the
     * registered callback.
     */
    public void parseRecDate(byte[] recDate) {
        qkprotocol.parseScooterRespond(recDate);
    }

    /**
     * Confirming clears the pairing and returns to the home screen through goScanning; cancelling
     * only closes the dialog.
     */
    public void showDisconnectDialog() {
        final Dialog builder;
        View view = LayoutInflater.from(self).inflate(R.layout.dialog_normal, null);
        TextView messageText = (TextView) view.findViewById(R.id.contentTv);
        TextView cancleText = (TextView) view.findViewById(R.id.cancelTv);
        TextView sureText = (TextView) view.findViewById(R.id.confirmTv);
        messageText.setText(getResources().getString(R.string.ble_disconnect));
        sureText.setText(getResources().getString(R.string.confirm));
        cancleText.setText(getResources().getString(R.string.cancel));
        messageText.setGravity(Gravity.CENTER);
        builder = new Dialog(self, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goScanning();
                builder.dismiss();
            }
        });
        cancleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Clears the saved address first, so a later lostRunnable reads the cleared value. Exit() then
     * closes the registered activities, and HomeActivity is started from this context.
     */
    private void goScanning() {
        PrefUtil.putString(self, "chicAddress", "");
        SystemApplication.getInstance().Exit();
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
    }

    /**
     * Confirming sends vehicleCalibration(1), shows a loading dialog and arms the 10 s failure
     * timeout; the success callback cancels that timeout.
     */
    public void showVehicleCalibrationDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
        TextView messageText = (TextView) view.findViewById(R.id.contentTv);
        TextView cancleText = (TextView) view.findViewById(R.id.cancelTv);
        TextView sureText = (TextView) view.findViewById(R.id.confirmTv);
        messageText.setText(getResources().getString(R.string.confirm_to_calibration_vehicle_sensor));
        sureText.setText(getResources().getString(R.string.confirm));
        cancleText.setText(getResources().getString(R.string.cancel));
        messageText.setGravity(Gravity.CENTER);
        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.vehicleCalibration(1));
                DialogUtil.showLoadingDialog(self, getResources().getString(R.string.calibrating));
                mHandler.postDelayed(timeRunnable, 10000);
                builder.dismiss();
            }
        });
        cancleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // On Lollipop and later, the layout extends under the status bar and the bar is painted
        // white; on API 19–20, only the translucent flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏 解决半透明问题
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Each granted permission continues the chain through onPermissionGranted; denied permissions
     * are dropped without a message.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {//@NonNull 意思是传入的值不能为空
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ENABLE_BT && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    /**
     * A permission already granted continues at once. Any missing one is requested, and the answer
     * arrives in onRequestPermissionsResult.
     */
    private void checkPermissions() {

        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {

            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);//判断是否已经push了权限，
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {//位置0表示已经允许 ,-1表示被拒绝
                onPermissionGranted(permission);
            } else {
                permissionDeniedList.add(permission);
            }
        }
        if (!permissionDeniedList.isEmpty()) {//判断权限位置的集合是否为空，不是则请求权限
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);//动态的数组长度
            ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_ENABLE_BT);
        }
    }

    /**
     * Only fine location continues the chain to the Bluetooth adapter; other permissions are
     * ignored.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;
            default:
                break;
        }

    }

    private void initBluetoothAdapter() {
        // A device without BLE gets a toast and the screen closes.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {  //判断系统中是否存在蓝牙设备
            ToastView.ShowText(self, getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }

        BluetoothManager bm = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);

        BluetoothAdapter mBluetoothAdapter = bm.getAdapter();  //初始化本地蓝牙适配器
        // A missing or disabled adapter triggers the system enable prompt; the answer comes back
        // in onActivityResult with REQUEST_ENABLE_BT.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {//判断蓝牙设备是否存在以及是否已经打开
            Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
        } else {
            // The null check keeps the service from being bound a second time when the chain runs
            // again.
            if (mBluetoothLeService == null) {
                bindService();

            }
        }
    }

    private void bindService() {
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        mBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Does nothing if bindService never succeeded. Otherwise it unbinds first and then stops the
     * service, if it connected.
     */
    private void unBindService() {
        if (mBound) {
            unbindService(mServiceConnection);
            if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            // When the user declines to turn on Bluetooth, a toast is shown and no service is
            // bound; any other result binds the service.
            if (resultCode == Activity.RESULT_CANCELED) {//如果蓝牙没打开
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
        // Sets the callback again, so responses reach this screen after another screen has used
        // the protocol.
        qkprotocol.setmCallback(qkScooterCallback);

        registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter());

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registerReceiver call in onResume; GATT broadcasts are not handled while
        // the screen is paused.
        unregisterReceiver(mGattUpdateReceiver);
        Log.e(TAG, "====onPause====");

    }

    /**
     * The vehicle sensor entry opens CalibrationActivity; the load sensor entry asks for a known
     * weight first.
     */
    @OnClick({R.id.backImg, R.id.vehicleSensorCalibrationTv, R.id.loadSensorCalibrationTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.vehicleSensorCalibrationTv:
                startActivity(new Intent(self, CalibrationActivity.class));
                break;
            case R.id.loadSensorCalibrationTv:
                showLoadDialog();
                break;
        }
    }

    /**
     * Empty input triggers a toast. Values outside 20 to 120 are rejected, so 19 fails while 20
     * and 120 pass. A valid value is sent through loadCalibration with a 2 s failure timeout.
     */
    public void showLoadDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_load, null);
        EditText inputLoadEt = (EditText) view.findViewById(R.id.inputEt);
        TextView messageText = (TextView) view.findViewById(R.id.contentTv);
        TextView cancleText = (TextView) view.findViewById(R.id.cancelTv);
        TextView sureText = (TextView) view.findViewById(R.id.confirmTv);
        TextView noticeText = (TextView) view.findViewById(R.id.noticeTv);
        messageText.setText(getResources().getString(R.string.load_sensor_calibration));
        sureText.setText(getResources().getString(R.string.go_calibration));
        cancleText.setText(getResources().getString(R.string.no_thanks));
        noticeText.setText(getResources().getString(R.string.load_calibration_notice));
        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(inputLoadEt.getText().toString().trim())) {
                    ToastView.ShowText(self, getResources().getString(R.string.please_input_load_calibration_value));
                } else {
                    int loadValue = Integer.parseInt(inputLoadEt.getText().toString().trim());
                    if (loadValue > 120 || loadValue < 20) {
                        ToastView.ShowText(self, getResources().getString(R.string.calibration_value_range));

                    } else {
                        Log.e(TAG, "开始校准：*******************");
                        if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.loadCalibration(loadValue));
                        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.calibrating));
                        mHandler.postDelayed(timeRunnable, 2000);
                        builder.dismiss();
                    }
                }
            }
        });
        cancleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
                // After the dialog closes, the load views are invalidated 100 ms later so they
                // redraw.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadLy.invalidate();
                        loadPaiLy.invalidate();
                    }
                }, 100);
            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // Removes the screen from the activity list, cancels the pending calibration timeout,
        // unbinds the service and cancels the OkHttp requests tagged with this activity.
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        mHandler.removeCallbacks(timeRunnable);
        unBindService();
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
