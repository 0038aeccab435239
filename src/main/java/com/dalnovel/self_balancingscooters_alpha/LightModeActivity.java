/*
 * Shows and edits a scooter's lighting settings over Bluetooth LE. On creation it checks location
 * permission, confirms BLE support and an enabled adapter, then binds BluetoothLeService. Taps on
 * the mode labels, the two switches and the color picker are encoded by Qkprotocol and sent with
 * writeRXCharacteristic; each write is skipped while no service is bound. Device replies arrive as
 * broadcasts to mGattUpdateReceiver, which is registered only between onResume and onPause. They
 * are passed to Qkprotocol.parseScooterRespond and come back through qkScooterCallback to update
 * the same views. A disconnect calls close on the service and schedules one reconnect attempt, 500
 * ms later, to the address saved under "chicAddress".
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.dalnovel.self_balancingscooters_alpha.view.CircleView;
import com.dalnovel.self_balancingscooters_alpha.view.ColorPicker;
import com.dalnovel.self_balancingscooters_alpha.view.OnSeekColorListener;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Views reflect the device state reported back through qkScooterCallback; local taps only send
 * commands, except that the two switches also toggle their panels at once.
 */
public class LightModeActivity extends AppCompatActivity {
    /**
     * Created while the activity is constructed, so it posts to the main looper; used only for the
     * delayed reconnect in lostRunnable.
     */
    private Handler mHandler = new Handler();
    /**
     * Kept so anonymous listeners and runnables can pass the activity as a Context without writing
     * LightModeActivity.this.
     */
    private Activity self = this;
    private final static String TAG = LightModeActivity.class.getSimpleName();
    /**
     * One request code shared by the location-permission request and the enable-Bluetooth activity
     * request; they come back through different callbacks, so the two uses do not collide.
     */
    private final static int REQUEST_ENABLE_BT = 0xC;
    @BindView(R.id.backImg)
    ImageView backImg;
    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected; every write
     * below checks it, so any command issued before binding completes is silently dropped.
     */
    private BluetoothLeService mBluetoothLeService;
    private boolean mBound; // set by bindService; unBindService unbinds only a bound connection

    @BindView(R.id.customColorSb)
    SwitchButton customColorSb;
    @BindView(R.id.rb_first)
    RadioButton rbFirst;
    @BindView(R.id.rb_second)
    RadioButton rbSecond;
    @BindView(R.id.rb_third)
    RadioButton rbThird;
    @BindView(R.id.rb_fourth)
    RadioButton rbFourth;
    @BindView(R.id.layout_first)
    FrameLayout layoutFirst;
    @BindView(R.id.layout_second)
    FrameLayout layoutSecond;
    @BindView(R.id.layout_third)
    FrameLayout layoutThird;
    @BindView(R.id.layout_fourth)
    FrameLayout layoutFourth;
    @BindView(R.id.color_picker_view)
    ColorPicker colorPickerView;
    @BindView(R.id.breathingLightSb)
    SwitchButton breathingLightSb;
    @BindView(R.id.alarmTv)
    TextView alarmTv;
    @BindView(R.id.colorfulTv)
    TextView colorfulTv;
    @BindView(R.id.flowingWaterTv)
    TextView flowingWaterTv;
    @BindView(R.id.starTv)
    TextView starTv;
    @BindView(R.id.flashingTv)
    TextView flashingTv;
    @BindView(R.id.noneTv)
    TextView noneTv;
    @BindView(R.id.fixedTv)
    TextView fixedTv;
    @BindView(R.id.spreadTv)
    TextView spreadTv;
    @BindView(R.id.combineTv)
    TextView combineTv;
    /**
     * Assigned in onCreate after initView; the listeners set in initView read it only when
     * clicked, so that order is harmless.
     */
    private Qkprotocol qkprotocol;
    @BindView(R.id.view_first)
    CircleView viewFirst;
    @BindView(R.id.view_second)
    CircleView viewSecond;
    @BindView(R.id.view_third)
    CircleView viewThird;
    @BindView(R.id.view_fourth)
    CircleView viewFourth;
    @BindView(R.id.group)
    LinearLayout group;
    @BindView(R.id.layout_custom_color)
    LinearLayout layoutCustomColor;

    /**
     * Hands raw notification bytes to Qkprotocol, which decodes them and reports through whatever
     * callback it currently holds; onResume re-installs qkScooterCallback so the reports land in
     * this screen's views.
     */
    public void parseRecDate(byte[] data){
        this.qkprotocol.parseScooterRespond(data);
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running. mBound only records whether the
     * bind request was accepted; mBluetoothLeService stays null until onServiceConnected is
     * called.
     */
    private void bindService() {//绑定操作
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        mBound = bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }
    /**
     * Runs from onDestroy. The mBound check matters because unbindService throws for a connection
     * that was never registered; stopSelf then stops the service after this screen lets go of it.
     */
    private void unBindService() {//解除服务绑定
        if (mBound) {
            unbindService(mServiceConnection);
            if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
        }
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast works only because the service hands out its LocalBinder within the same
            // process.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            // If the service cannot initialize Bluetooth, the screen closes, because no command
            // could be sent from it.
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Android calls this only when the service is lost unexpectedly; nulling the field
            // makes every later write guard skip the call.
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    // 2 = connected, 0 = disconnected
    private int mConnectionState;

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions are compared as literal strings, so they must match the actions that
            // BleCst.getIntentFilter lets through; any other action falls through all branches and
            // is ignored.
            String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "*********************已连接");
                mConnectionState = BluetoothProfile.STATE_CONNECTED;

                // Re-initializes the service on each connect; a failure is only logged and does
                // not close the screen.
                if (mBluetoothLeService != null && !mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "*********************断开连接");
                // The state is stored before lostRunnable is posted, so the runnable sees the
                // newest state. Example: if a connected broadcast arrives 300 ms after a
                // disconnect, the state becomes 2 and the runnable does nothing when it fires at
                // 500 ms.
                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                if (mBluetoothLeService!=null){
                    mBluetoothLeService.close();
                }
                ToastView.ShowText(self,getResources().getString(R.string.ble_disconnect_tip));
                mHandler.postDelayed(lostRunnable, 500);
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action) && mBluetoothLeService != null) {
                Log.e(TAG, "*********************发现服务");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // TX notification is switched on only here, after service discovery; data
                // broadcasts handled below depend on that subscription.
                mBluetoothLeService.enableTXNotification();
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                // The payload travels in the "BYTE_DATA" extra; it is logged as hex before
                // decoding.
                byte[] data = intent.getByteArrayExtra("BYTE_DATA");
                Log.e(TAG, HexUtil.bytesToHexString(data));
                parseRecDate(data);
            } else if ("DEVICE_DISCONNECTED".equals(action)) {
                    // This action gets a dialog instead of the automatic reconnect used for a GATT
                    // disconnect.
                    showDisconnectDialog();
            }
        }
    };

    /**
     * Makes one reconnect attempt; nothing reschedules it, so a failed attempt is not retried from
     * here.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED && mBluetoothLeService != null) {
                // Reads the device address stored under "chicAddress" at run time, so a value
                // cleared by goScanning is seen immediately.
                mBluetoothLeService.connect(PrefUtil.getString(self, "chicAddress", ""));  //重新连接
            }
        }
    };
    /**
     * Receives values decoded by Qkprotocol. The switch updates use setCheckedNoEvent, so the
     * listeners set in initView do not fire and echo the reported setting back to the device.
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {

        @Override
        public void customColorEnabled(boolean enabled) {
            // The switch and the custom-color panel are always set together, the same way the
            // customColorSb listener does it.
            if (enabled) {
                customColorSb.setCheckedNoEvent(true);
                layoutCustomColor.setVisibility(View.VISIBLE);
            }else{
                customColorSb.setCheckedNoEvent(false);
                layoutCustomColor.setVisibility(View.GONE);
            }
        }

        @Override
        public void firstColor(int g, int r, int b) {
            // An all-zero color marks an unused slot, which hides both its swatch and its radio
            // button. Example: firstColor(0,0,0) hides slot one, while firstColor(255,0,0) shows
            // it and paints viewFirst with green 255.
            if (g ==0 && r ==0 && b ==0){
                layoutFirst.setVisibility(View.GONE);
                rbFirst.setVisibility(View.GONE);
            }else{
                layoutFirst.setVisibility(View.VISIBLE);
                rbFirst.setVisibility(View.VISIBLE);
                viewFirst.setColor(g,r,b);
            }
        }

        @Override
        public void secondColor(int g, int r, int b) {
            // Same rule as slot one: an all-zero color hides the slot, any other color shows it
            // and repaints the swatch.
            if (g ==0 && r ==0 && b ==0){
                layoutSecond.setVisibility(View.GONE);
                rbSecond.setVisibility(View.GONE);
            }else{
                layoutSecond.setVisibility(View.VISIBLE);
                rbSecond.setVisibility(View.VISIBLE);
                viewSecond.setColor(g,r,b);
            }
        }

        @Override
        public void thirdColor(int g, int r, int b) {
            // Same all-zero rule for slot three.
            if (g ==0 && r ==0 && b ==0){
                layoutThird.setVisibility(View.GONE);
                rbThird.setVisibility(View.GONE);
            }else{
                layoutThird.setVisibility(View.VISIBLE);
                rbThird.setVisibility(View.VISIBLE);
                viewThird.setColor(g,r,b);
            }
        }

        @Override
        public void fourthColor(int g, int r, int b) {
            // Same all-zero rule for slot four.
            if (g ==0 && r ==0 && b ==0){
                layoutFourth.setVisibility(View.GONE);
                rbFourth.setVisibility(View.GONE);
            }else{
                layoutFourth.setVisibility(View.VISIBLE);
                rbFourth.setVisibility(View.VISIBLE);
                viewFourth.setColor(g,r,b);
            }
        }

        // This screen ignores the work mode and the other non-lighting reports from here to
        // loadValue, except isLightEffectStart; only lighting callbacks and errorMsg change
        // anything.
        @Override
        public void workMode(int mode) {

        }

        @Override
        public void errorMsg(String msg) {
            // Device error text is shown as an alarm dialog no matter which lighting control is in
            // use.
            DialogUtil.showAlarmDialog(self, msg);
        }

        @Override
        public void scooterModel(int scooterModel, String scooterMolelName, String firmwareVersion) {

        }

        @Override
        public void scooterMileage(double totalMileage, double currentMileage, int residueMileage) {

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
        public void scooterElectricity(int electricity) {

        }

        @Override
        public void isSlidingStart(Boolean isSlidingStart) {

        }

        @Override
        public void isSpeedLimitingStart(Boolean isSpeedLimitingStart) {

        }

        @Override
        public void isBatteryCharging(Boolean isBatteryCharging) {

        }

        @Override
        public void isLightEffectStart(Boolean isLightEffectStart) {
            // Mirrors the breathingLightSb listener: the mode group is visible exactly when the
            // light effect is on.
            if (isLightEffectStart) {
                breathingLightSb.setCheckedNoEvent(true);
                group.setVisibility(View.VISIBLE);
            }else{
                breathingLightSb.setCheckedNoEvent(false);
                group.setVisibility(View.GONE);
            }
        }

        @Override
        public void scooterRateLimiting(int maxRate) {

        }

        @Override
        public void calibration(Boolean isSuccess) {

        }

        @Override
        public void load(int minLoad, int maxLoad) {

        }

        @Override
        public void sensitivity(int pitchSensitivity, int steeringSensitivity) {

        }

        @Override
        public void loadValue(int loadValue) {

        }

        @Override
        public void lightMode(int mode) {

            // Codes 0 to 8 are the same numbers the labels send through tailLightSetting in
            // initView. Each case selects one label and clears the other eight. Example: mode 3
            // selects flowingWaterTv only. A code outside 0 to 8 leaves the current selection
            // unchanged.
            switch (mode) {
                case 0://关闭
                    noneTv.setSelected(true);

                    colorfulTv.setSelected(false);
                    flowingWaterTv.setSelected(false);
                    starTv.setSelected(false);
                    flashingTv.setSelected(false);

                    alarmTv.setSelected(false);
                    fixedTv.setSelected(false);
                    spreadTv.setSelected(false);
                    combineTv.setSelected(false);

                    break;
                case 1://警报
                    alarmTv.setSelected(true);

                    noneTv.setSelected(false);
                    colorfulTv.setSelected(false);
                    flowingWaterTv.setSelected(false);
                    starTv.setSelected(false);
                    flashingTv.setSelected(false);
                    fixedTv.setSelected(false);
                    spreadTv.setSelected(false);
                    combineTv.setSelected(false);
                    break;
                case 2://彩虹灯

                    colorfulTv.setSelected(true);

                    noneTv.setSelected(false);
                    flowingWaterTv.setSelected(false);
                    starTv.setSelected(false);
                    flashingTv.setSelected(false);
                    alarmTv.setSelected(false);
                    fixedTv.setSelected(false);
                    spreadTv.setSelected(false);
                    combineTv.setSelected(false);
                    break;
                case 3://流水灯
                    flowingWaterTv.setSelected(true);

                    noneTv.setSelected(false);
                    colorfulTv.setSelected(false);
                    starTv.setSelected(false);
                    flashingTv.setSelected(false);
                    alarmTv.setSelected(false);
                    fixedTv.setSelected(false);
                    spreadTv.setSelected(false);
                    combineTv.setSelected(false);

                    break;
                case 4://星光灯
                    starTv.setSelected(true);

                    noneTv.setSelected(false);
                    colorfulTv.setSelected(false);
                    flowingWaterTv.setSelected(false);
                    flashingTv.setSelected(false);
                    alarmTv.setSelected(false);
                    fixedTv.setSelected(false);
                    spreadTv.setSelected(false);
                    combineTv.setSelected(false);

                    break;
                case 5://闪烁灯
                    flashingTv.setSelected(true);

                    noneTv.setSelected(false);
                    colorfulTv.setSelected(false);
                    flowingWaterTv.setSelected(false);
                    starTv.setSelected(false);
                    alarmTv.setSelected(false);
                    fixedTv.setSelected(false);
                    spreadTv.setSelected(false);
                    combineTv.setSelected(false);

                    break;
                case 6://恒定
                    fixedTv.setSelected(true);

                    noneTv.setSelected(false);
                    colorfulTv.setSelected(false);
                    flowingWaterTv.setSelected(false);
                    starTv.setSelected(false);
                    flashingTv.setSelected(false);
                    alarmTv.setSelected(false);
                    spreadTv.setSelected(false);
                    combineTv.setSelected(false);

                    break;
                case 7://绽放
                    spreadTv.setSelected(true);

                    noneTv.setSelected(false);
                    colorfulTv.setSelected(false);
                    flowingWaterTv.setSelected(false);
                    starTv.setSelected(false);
                    flashingTv.setSelected(false);
                    alarmTv.setSelected(false);
                    fixedTv.setSelected(false);
                    combineTv.setSelected(false);

                    break;
                case 8://合并
                    combineTv.setSelected(true);

                    noneTv.setSelected(false);
                    colorfulTv.setSelected(false);
                    flowingWaterTv.setSelected(false);
                    starTv.setSelected(false);
                    flashingTv.setSelected(false);
                    alarmTv.setSelected(false);
                    fixedTv.setSelected(false);
                    spreadTv.setSelected(false);

                    break;
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_mode);
        ButterKnife.bind(this);
        // Registers with SystemApplication; onDestroy removes it again.
        SystemApplication.getInstance().AddActivity(self);
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Passes true for the MIUI, FLYME and ANDROID_M ROM types and false for OTHER; any other
        // return value leaves the status bar untouched.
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
        initView();
        // Supplies the callback at creation; onResume sets it again on every return to the screen.
        qkprotocol = Qkprotocol.getInstance(self,qkScooterCallback);
        checkPermissions();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {

        // From Lollipop on, the translucent flag is cleared and the content is laid out behind a
        // status bar that is drawn white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat alone the status bar is only made translucent, because setStatusBarColor
            // needs Lollipop.
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Each label sends its mode code (alarm 1, colorful 2, flowing water 3, star 4, flashing 5,
     * none 0, fixed 6, spread 7, combine 8). Clicks do not change the selection; it changes only
     * when the device reports lightMode.
     */
    private void initView(){
        alarmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.tailLightSetting(1));
            }
        });
        colorfulTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.tailLightSetting(2));
            }
        });
        flowingWaterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.tailLightSetting(3));
            }
        });
        starTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.tailLightSetting(4));
            }
        });
        flashingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.tailLightSetting(5));
            }
        });
        noneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.tailLightSetting(0));
            }
        });
        fixedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.tailLightSetting(6));
            }
        });
        spreadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.tailLightSetting(7));
            }
        });
        combineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.tailLightSetting(8));
            }
        });

        breathingLightSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The panel is toggled locally at once, even if the write is skipped because no
                // service is bound.
                if (isChecked) {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.lightEffectSetting(1));
                    group.setVisibility(View.VISIBLE);
                } else {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.lightEffectSetting(0));
                    group.setVisibility(View.GONE);

                }
            }
        });


        customColorSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Sends 1 or 0 for the custom-color switch and shows or hides the color panel
                // locally, the same way customColorEnabled does for device reports.
                if (isChecked) {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.customColorSwitch(1));
                    layoutCustomColor.setVisibility(View.VISIBLE);
                } else {
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.customColorSwitch(0));
                    layoutCustomColor.setVisibility(View.GONE);
                }
            }
        });

        colorPickerView.setOnSeekColorListener(new OnSeekColorListener() {
            @Override
            public void onSeekColorListener(int color) {
                // Components are split from the packed int and sent in green, red, blue order, the
                // order the color callbacks use.
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                // black is not sent to the device
                if (r==0&&g==0&&b==0){
                    return;
                }
                // Only the first checked slot, tested from first to fourth, is written; with no
                // slot checked nothing is sent. Example: color 0xFF00FF00 gives r=0, g=255, b=0,
                // so setFirstColor(255,0,0) is sent when rbFirst is checked.
                if (rbFirst.isChecked()){
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.setFirstColor(g,r,b));
                }else if (rbSecond.isChecked()){
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.setSecondColor(g,r,b));
                }else if (rbThird.isChecked()){
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.setThirdColor(g,r,b));
                }else if (rbFourth.isChecked()){
                    if (mBluetoothLeService != null) mBluetoothLeService.writeRXCharacteristic(qkprotocol.setFourthColor(g,r,b));
                }
            }
        });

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
        unregisterReceiver(mGattUpdateReceiver);
    }

    /**
     * 检查权限
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ENABLE_BT) {//校验是否允许权限
            if (grantResults.length > 0) {
                for (int index = 0; index < grantResults.length; index++) {
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        onPermissionGranted(permissions[index]);
                    }
                }
            }
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Only fine location is checked. Example: if it is already granted, initBluetoothAdapter
        // runs at once and no request is made; otherwise the one-entry denied list is requested
        // with REQUEST_ENABLE_BT.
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
        if (!permissionDeniedList.isEmpty()) {//去请求权限
            String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
            ActivityCompat.requestPermissions(this, deniedPermissions, REQUEST_ENABLE_BT);
        }
    }

    /**
     * 授权成功
     */
    private void onPermissionGranted(String permission) {
        // Fine location is the only permission that triggers any action; any other name does
        // nothing.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;
        }
    }

    /**
     * The feature check runs first, so a device without BLE closes the screen before any adapter
     * lookup is made.
     */
    private void initBluetoothAdapter() {
        // Use this check to determine whether BLE is supported on the device.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(self, getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }

        // Initializes a Bluetooth adapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();

        // Asks to enable Bluetooth if it is missing or switched off.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            Intent enableBtnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtnIntent, REQUEST_ENABLE_BT);
        } else {
            // The null check avoids a second bind when setup runs again, for example after a later
            // permission grant.
            if (mBluetoothLeService == null) {
                bindService();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastView.ShowText(self, getResources().getString(R.string.ble_not_open));
            } else {
                if (mBluetoothLeService == null) {
                    bindService();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs in this order: drop the SystemApplication registration, unbind and stop the
        // service, cancel OkHttp work tagged with this activity, then remove any pending
        // reconnect.
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        unBindService();
        OkHttpUtils.getInstance().cancelTag(self);
        // Removing the callback stops lostRunnable from reconnecting after the screen is gone.
        mHandler.removeCallbacks(lostRunnable);
    }

    @OnClick(R.id.backImg)
    public void onViewClicked() {
        finish();
    }

    /**
     * Builds a dialog from the shared dialog_normal layout. Cancel, tapping outside or back only
     * dismisses it and keeps the saved address; confirm goes to goScanning.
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
            public void onClick(View v) {
                // goScanning runs before dismiss, so the app is already moving to HomeActivity
                // when the dialog closes.
                goScanning();
                builder.dismiss();
            }
        });
        noTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Called only from the disconnect dialog's confirm button. The saved address is cleared before
     * Exit so that no later reconnect uses the old device.
     */
    private void goScanning() {
        // 清除已保存的设备地址，退出后回到首页
        PrefUtil.putString(self, "chicAddress", "");
        SystemApplication.getInstance().Exit();
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
    }
}
