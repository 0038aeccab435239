/*
 * Firmware upgrade of the connected scooter, laid out like UpgradeSoftwareActivity. The server's
 * firmware version (checkFirmwareVersion) is compared with the one the scooter reports in its A2
 * frames (Qkprotocol's scooterModel callback). updateBtn asks for confirmation, downloads the file
 * into the app's files dir and sends it to the scooter: Qkprotocol.updateFirmwareSetting(1) puts
 * the scooter into upgrade mode, Otaprotocal.startUpdate() starts the transfer, and every reply of
 * the scooter (ACTION_DATA_AVAILABLE) goes to Otaprotocal, whose callbacks send the next frame
 * through BluetoothLeService and DeviceCommunicat. A horizontal progress dialog follows the pages.
 * The Bluetooth plumbing is the one of the other settings screens.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.FileCallBack;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.protocol.DeviceCommunicat;
import com.dalnovel.self_balancingscooters_alpha.protocol.Otaprotocal;
import com.dalnovel.self_balancingscooters_alpha.protocol.Qkprotocol;
import com.dalnovel.self_balancingscooters_alpha.service.BluetoothLeService;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DateUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.ParseUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeFirmwareActivity extends AppCompatActivity {

    /**
     * Log tag; every message here is logged at error level, including the request url and the raw
     * server response.
     */
    private static final String TAG = UpgradeFirmwareActivity.class.getSimpleName();
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.currentTv)
    TextView currentTv;
    @BindView(R.id.stateTv)
    TextView stateTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.updateBtn)
    Button updateBtn;
    @BindView(R.id.needLy)
    LinearLayout needLy;
    @BindView(R.id.logoImg)
    ImageView logoImg;

    /**
     * One request code serves both the location permission request and the enable-Bluetooth
     * intent; they arrive in different callbacks, so they do not clash.
     */
    private static final int REQUEST_ENABLE_BT = 12;
    /**
     * Starts empty, and showVersion treats empty as not yet loaded; after a successful check it
     * holds versionCode, versionName, gmtCreate and url.
     */
    private Map<String, String> mVersionMap = new HashMap<>();
    /**
     * Firmware the scooter reports ("1.2", "10.1".."10.9" or "0"), null until the first A2 frame.
     */
    private String mFirmwareVersion;
    /**
     * Created with the activity, so lostRunnable and startRunnable run on the main thread where
     * the views and the progress dialog live.
     */
    private Handler mHandler = new Handler();
    private ProgressDialog mProgressDlg;
    /**
     * Alias of this for the anonymous callbacks, where a bare this would be the inner object.
     */
    private Activity self = this;
    /**
     * 2 after ACTION_GATT_CONNECTED, 0 after ACTION_GATT_DISCONNECTED; lostRunnable reconnects
     * only at 0.
     */
    private int mConnectionState;
    /**
     * Set only in onServiceConnected, so it stays null until the asynchronous bind completes; most
     * Bluetooth calls below check it first.
     */
    private BluetoothLeService mBluetoothLeService;
    private boolean mBound; // set by bindService; unBindService unbinds only a bound connection
    private Qkprotocol qkprotocol;
    /**
     * Null until a firmware file has finished downloading; onReceive and onDestroy use that to
     * skip OTA work when no upgrade was started.
     */
    private Otaprotocal otaprotocal;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // If initialize() fails the screen closes, since none of its Bluetooth work can run.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (mBluetoothLeService != null) {
                // Disconnects before dropping the reference so the link is not left open by a
                // service this screen no longer reaches.
                mBluetoothLeService.disconnect();
            }
            mBluetoothLeService = null;
        }
    };

    private void bindService() {
        Intent bindIntent = new Intent(self, BluetoothLeService.class);
        // bindService returns false when binding fails; mBound records that so unBindService never
        // unbinds a connection that was never made.
        mBound = bindService(bindIntent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void unBindService() {
        if (mBound) {
            unbindService(mServiceConnection);
            // Stops the service too, not just this screen's binding, once it was bound.
            if (mBluetoothLeService != null) mBluetoothLeService.stopSelf();
        }
    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                // Re-initializes on connect; a failure is only logged, the state still becomes
                // connected.
                mConnectionState = 2;
                if (mBluetoothLeService != null && !mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                mConnectionState = 0;
                if (mBluetoothLeService != null) {
                    // Closes the old connection, then tries again after 500 ms through
                    // lostRunnable.
                    mBluetoothLeService.close();
                }
                ToastView.ShowText(self, getResources().getString(R.string.ble_disconnect_tip));
                mHandler.postDelayed(lostRunnable, 500);
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action) && mBluetoothLeService != null) {
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                // TX notifications must be on before the scooter's replies arrive as
                // ACTION_DATA_AVAILABLE.
                mBluetoothLeService.enableTXNotification();
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] buffer = intent.getByteArrayExtra("BYTE_DATA");
                // Otaprotocal reads the replies only while a transfer runs (setbIfStart)
                if (otaprotocal != null) {
                    otaprotocal.parseOtaRespond(buffer);
                }
                // Every frame also goes to Qkprotocol, which reports the firmware version back
                // through qkScooterCallback.scooterModel; qkprotocol is set in onCreate, before
                // onResume registers this receiver.
                qkprotocol.parseScooterRespond(buffer);
            } else if ("DEVICE_DISCONNECTED".equals(action)) {
                // Lets the user drop the saved scooter and go back to the home screen.
                showDisconnectDialog();
            }
        }
    };

    // Reconnects to the saved scooter while still disconnected
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            // If a connect event arrived during the 500 ms delay, the state is 2 and no second
            // connect is made.
            if (mConnectionState == 0 && mBluetoothLeService != null) {
                mBluetoothLeService.connect(PrefUtil.getString(self, "chicAddress", ""));
            }
        }
    };

    // Starts the transfer once the scooter had time to enter upgrade mode
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is set before the start frame goes out, so Otaprotocal already reads the
            // scooter's reply to it.
            otaprotocal.setbIfStart(true);
            mBluetoothLeService.writeRXCharacteristic(otaprotocal.startUpdate());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_firmware);
        // Views must be bound before logoImg is used below.
        ButterKnife.bind(this);
        // Tracked so SystemApplication.Exit can finish this screen from goScanning.
        SystemApplication.getInstance().AddActivity(self);

        // Keeps the screen on while this page is open, so the display does not sleep during the
        // upgrade.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // ROM types 1 to 3 get a light status bar with true, type 4 with false, and any other
        // value leaves the status bar as it is.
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
            default:
                break;
        }

        if (AppUtil.isChinese(self)) {
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo));
        } else {
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo_e));
        }

        // Created before the permission and version checks and before onResume, which sets the
        // same callback again.
        qkprotocol = Qkprotocol.getInstance(self, qkScooterCallback);
        // The Bluetooth setup and the version request run side by side; showVersion waits until
        // both the server answer and the scooter's version are in.
        checkPermissions();
        checkNewVersion();
    }

    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        // On Lollipop and later the layout extends behind a status bar painted white; on KitKat
        // only the translucent flag is set.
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

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only granted entries go on; a denied location permission leaves Bluetooth unset up with
        // no message. For example, grantResults [GRANTED] for ACCESS_FINE_LOCATION leads to
        // initBluetoothAdapter.
        if (requestCode == REQUEST_ENABLE_BT) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    private void checkPermissions() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> permissionDeniedList = new ArrayList<>();
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // An already granted permission starts Bluetooth setup at once, without a request.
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
     * Only the location permission triggers anything; other names fall through the switch.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                initBluetoothAdapter();
                break;
        }
    }

    private void initBluetoothAdapter() {
        // A device without Bluetooth LE closes the screen, since the firmware can only be sent
        // over LE.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastView.ShowText(self, getResources().getString(R.string.ble_not_supported));
            finish();
            return;
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // A missing or disabled adapter asks the user to turn Bluetooth on; binding then happens
        // in onActivityResult.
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
            // Refusing to turn Bluetooth on only shows a message; any other result binds the
            // service.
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
        // Sets the callback again on each resume, so the frames Qkprotocol parses while this
        // screen is in front reach qkScooterCallback.
        qkprotocol.setmCallback(qkScooterCallback);
        registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Bluetooth events, including the replies that advance Otaprotocal, are handled only
        // between onResume and onPause.
        unregisterReceiver(mGattUpdateReceiver);
    }

    private void checkNewVersion() {
        String url = "https://app.scooter.example/app/checkFirmwareVersion";
        JSONObject obj = new JSONObject();
        // A JSONException while filling the body is only printed; the request is still sent with
        // whatever fields were set.
        try {
            obj.put("language", AppUtil.getLanguage(self));
            obj.put("appId", "YOUR_APP_ID");
            obj.put("token", PrefUtil.getString(self, "token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, url);
        OkHttpUtils
                .postString()
                .url(url)
                .tag(self)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Maps a SocketTimeoutException to 0 for the timeout message and anything
                        // else to the general response error.
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        int code = JsonUtil.codeResult(response);
                        // Only code 8001 loads the version map and compares versions; any other
                        // code shows the server's message as a toast.
                        switch (code) {
                            case 8001:
                                mVersionMap = JsonUtil.versionFirmwareResult(response);
                                showVersion();
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(self, message);
                                break;
                        }
                    }
                });
    }

    /**
     * Compares the server's firmware version with the scooter's as numbers, once both are known.
     */
    private void showVersion() {
        // Called both from the server answer and from the scooter's version callback; whichever
        // comes first returns here, and the second does the comparison.
        if (mFirmwareVersion == null || mVersionMap.isEmpty()) {
            return;
        }
        String versionCode = mVersionMap.get("versionCode");
        // Compares as numbers, not text: server "10.1" against scooter "9.9" gives 10.1 > 9.9 and
        // shows the update. A scooter reporting "0" makes any positive server version newer. If
        // either value is not a number, the else branch shows that no update is needed.
        if (ParseUtil.isDouble(versionCode) && ParseUtil.isDouble(mFirmwareVersion)
                && Double.parseDouble(versionCode) > Double.parseDouble(mFirmwareVersion)) {
            needLy.setVisibility(View.VISIBLE);
            stateTv.setText(getResources().getString(R.string.need_to_update));
            stateTv.setTextColor(getResources().getColor(R.color.textcolorBlue));
            titleTv.setText(getResources().getString(R.string.app_name) + mVersionMap.get("versionName") + getResources().getString(R.string.new_content));
            // gmtCreate is parsed as a long time stamp and shown by DateUtil.stampToUtc.
            timeTv.setText(DateUtil.stampToUtc(Long.parseLong(mVersionMap.get("gmtCreate"))));
        } else {
            needLy.setVisibility(View.GONE);
            stateTv.setText(getResources().getString(R.string.no_need_to_update));
            stateTv.setTextColor(getResources().getColor(R.color.textcolorDarkGrey));
        }
    }

    @OnClick({R.id.backImg, R.id.updateBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.updateBtn:
                doNewVersionUpdate();
                break;
        }
    }

    private void doNewVersionUpdate() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
        // This local titleTv is the dialog's text and hides the screen's titleTv field within this
        // method.
        TextView titleTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView) view.findViewById(R.id.confirmTv);
        titleTv.setText(getResources().getString(R.string.confirm_to_upgrade));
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
                // The progress dialog must exist before downFile, which shows it on its first
                // line.
                mProgressDlg = new ProgressDialog(self);
                mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDlg.setIndeterminate(false);
                mProgressDlg.setTitle(getResources().getString(R.string.downloading));

                // The server gives the firmware's full url
                downFile(mVersionMap.get("url"));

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

    private void downFile(String url) {
        // The dialog shows download progress first and then, with a new title, the transfer
        // progress.
        mProgressDlg.show();
        OkHttpUtils.get()
                .url(url)
                .tag(self)
                .build()
                .execute(new FileCallBack(getFilesDir().getAbsolutePath(), "firmware.bin") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction from 0 to 1; 0.42 becomes 42, against the
                        // dialog's default maximum of 100 during the download.
                        mProgressDlg.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed download closes the dialog; otaprotocal stays as it was, so no
                        // transfer starts.
                        mProgressDlg.cancel();
                        ToastView.ShowText(self, getResources().getString(R.string.firmware_upgrade_failure));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        mProgressDlg.setTitle(getResources().getString(R.string.firmware_upgrading));
                        // Resets the bar for the transfer; its maximum is set later by
                        // otaProgressMax.
                        mProgressDlg.setProgress(0);
                        otaprotocal = Otaprotocal.getInstance(self, otaCallback);
                        // Sets the callback again after getInstance, then clears the page counter
                        // so the new transfer starts from its first page before the file is
                        // loaded.
                        otaprotocal.setmCallback(otaCallback);
                        otaprotocal.clearmPage();
                        otaprotocal.loadFile(response);
                    }
                });
    }

    /**
     * Each callback sends the frame Otaprotocal asks for, then moves it to the next page.
     */
    private Otaprotocal.OtaprotocalCallback otaCallback = new Otaprotocal.OtaprotocalCallback() {
        @Override
        public void loadFileSuccess() {
            // Upgrade mode first, then the transfer
            mBluetoothLeService.writeRXCharacteristic(qkprotocol.updateFirmwareSetting(1));
            // Waits 500 ms after asking for upgrade mode before startRunnable sends the start
            // frame.
            mHandler.postDelayed(startRunnable, 500);
        }

        @Override
        public void otaProgressMax(int max) {
            // The page count for the bar; updateProgress then reports positions against this
            // maximum.
            mProgressDlg.setMax(max);
        }

        @Override
        public void sendFirstFrame() {
            // Data frames go through DeviceCommunicat.Dsenddata, while the start, EOT and stop
            // frames are written straight to the characteristic.
            DeviceCommunicat.Dsenddata(mBluetoothLeService, otaprotocal.sendFirstFrame());
            // Advances Otaprotocal to the next page after each frame sent, so its next callback
            // names the following frame.
            otaprotocal.nextPage();
        }

        @Override
        public void sendFileFrame() {
            DeviceCommunicat.Dsenddata(mBluetoothLeService, otaprotocal.sendFileFrame());
            otaprotocal.nextPage();
        }

        @Override
        public void sendEOT() {
            mBluetoothLeService.writeRXCharacteristic(otaprotocal.sendEOT());
            otaprotocal.nextPage();
        }

        @Override
        public void sendLastFrame() {
            DeviceCommunicat.Dsenddata(mBluetoothLeService, otaprotocal.sendLastFrame());
            otaprotocal.nextPage();
        }

        @Override
        public void stopUpdate() {
            // Does not advance the page, unlike the frame-sending callbacks.
            mBluetoothLeService.writeRXCharacteristic(otaprotocal.stopUpdate());
        }

        @Override
        public void updateProgress(int currentProgress) {
            mProgressDlg.setProgress(currentProgress);
        }

        @Override
        public void otaSuccess() {
            // Success, failure and errorMsg each end the transfer screen-side by dismissing the
            // progress dialog.
            mProgressDlg.dismiss();
            ToastView.ShowText(self, getResources().getString(R.string.firmware_upgrade_success));
        }

        @Override
        public void otaFailure() {
            mProgressDlg.dismiss();
            ToastView.ShowText(self, getResources().getString(R.string.firmware_upgrade_failure));
        }

        @Override
        public void errorMsg(String str) {
            Log.e(TAG, str);
            mProgressDlg.dismiss();
            ToastView.ShowText(self, getResources().getString(R.string.firmware_upgrade_failure));
        }
    };

    /**
     * Only scooterModel (the firmware version) and errorMsg change this screen.
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {
        @Override
        public void scooterModel(int scooterModel, String scooterModelName, String firmwareVersion) {
            // Only a changed version updates the screen, so repeated A2 frames with the same
            // version do nothing; the first frame always differs from the initial null.
            if (!firmwareVersion.equals(mFirmwareVersion)) {
                mFirmwareVersion = firmwareVersion;
                currentTv.setText("v" + firmwareVersion);
                showVersion();
            }
        }

        @Override
        public void errorMsg(String msg) {
            // Any error Qkprotocol reports is shown in an alarm dialog.
            DialogUtil.showAlarmDialog(self, msg);
        }

        // Colors, load, mileage, modes, sensitivity and the other scooter data are not shown on
        // this screen, so these callbacks are empty.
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
                // Confirming clears the saved scooter and returns to the home screen; cancelling
                // only closes the dialog.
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
        // An empty saved address leaves lostRunnable and the other screens without a scooter to
        // reconnect to.
        PrefUtil.putString(self, "chicAddress", "");
        // Exit runs before startActivity, so only the screens already open, this one included, are
        // finished and the new home screen starts fresh.
        SystemApplication.getInstance().Exit();
        Intent intent = new Intent(self, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        // Otaprotocal keeps its page and buffers in static fields
        if (otaprotocal != null) {
            // A pending start is removed so it cannot write to the scooter after this screen is
            // gone, and the page counter is cleared for the next upgrade.
            mHandler.removeCallbacks(startRunnable);
            otaprotocal.clearmPage();
        }
        // Unbinds and stops the service only if bindService had succeeded, then cancels the
        // version check and any download still tagged with this screen.
        unBindService();
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
