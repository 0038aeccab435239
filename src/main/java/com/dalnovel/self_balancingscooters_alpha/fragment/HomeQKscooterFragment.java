/*
 * Drives the home screen for a connected scooter. It sends control commands over the BLE service,
 * shows the state the scooter reports back, shows a compass heading, and records GPS ride tracks
 * into the local database. Raw bytes arrive as ACTION_DATA_AVAILABLE broadcasts, pass through
 * parseRecDate into Qkprotocol, and come back as calls on qkScooterCallback, which stores values
 * in fields and redraws views. Some callbacks only store a value, such as speed or charging, and
 * the next workMode call is what shows it. Ride recording is coordinated through the record,
 * start_time and mileage preference keys, which the record checkbox, the resume dialog and the
 * location listener all share. onAttach must set activity before onCreateView runs, since every
 * step there uses it.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dalnovel.self_balancingscooters_alpha.HomeActivity;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.constant.BleCst;
import com.dalnovel.self_balancingscooters_alpha.entity.LocationPoint;
import com.dalnovel.self_balancingscooters_alpha.entity.Records;
import com.dalnovel.self_balancingscooters_alpha.event.SimpleEvent;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.protocol.Qkprotocol;
import com.dalnovel.self_balancingscooters_alpha.service.BluetoothLeService;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.ConvertUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DateUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.view.MeasureDashboardView;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class HomeQKscooterFragment extends Fragment {
    private static final String TAG = HomeQKscooterFragment.class.getSimpleName();
    /**
     * Event type that goScanning posts on the default EventBus; subscribers receive it as the
     * value 3.
     */
    private static final int GO_SCANNING = 3;
    @BindView(R.id.nicknameTv)
    TextView nicknameTv;
    @BindView(R.id.refreshImg)
    ImageView refreshImg;
    @BindView(R.id.statusImg)
    ImageView statusImg;
    @BindView(R.id.speedTv)
    TextView speedTv;
    @BindView(R.id.directionTv)
    TextView directionTv;
    @BindView(R.id.lockImg)
    ImageView lockImg;
    @BindView(R.id.assistanceImg)
    ImageView assistanceImg;
    @BindView(R.id.totalMileageTv)
    TextView totalMileageTv;
    @BindView(R.id.currentMileageTv)
    TextView currentMileageTv;
    @BindView(R.id.remainingMileageTv)
    TextView remainingMileageTv;
    @BindView(R.id.dashBoardView)
    MeasureDashboardView dashBoardView;
    @BindView(R.id.speedUnit)
    TextView speedUnit;
    @BindView(R.id.totalMileageUnit)
    TextView totalMileageUnit;
    @BindView(R.id.currentMileageUnit)
    TextView currentMileageUnit;
    @BindView(R.id.remainingPowerTv)
    TextView remainingPowerTv;
    @BindView(R.id.rateLimitedTv)
    TextView rateLimitedTv;
    @BindView(R.id.rateLimitedCb)
    CheckBox rateLimitedCb;
    @BindView(R.id.lightCb)
    CheckBox lightCb;
    @BindView(R.id.startRecord)
    CheckBox startRecord;
    @BindView(R.id.directionLy)
    LinearLayout directionLy;
    @BindView(R.id.statusLy)
    LinearLayout statusLy;
    @BindView(R.id.speedLy)
    LinearLayout speedLy;
    @BindView(R.id.infoLy)
    LinearLayout infoLy;
    @BindView(R.id.switchCb)
    CheckBox switchCb;
    @BindView(R.id.buttonLy)
    LinearLayout buttonLy;
    @BindView(R.id.centerFl)
    FrameLayout centerFl;
    @BindView(R.id.rateLimitedLy)
    LinearLayout rateLimitedLy;

    /**
     * Assigned in onCreateView from Qkprotocol.getInstance; it builds every command byte array and
     * parses replies, reporting them through qkScooterCallback.
     */
    private Qkprotocol qkprotocol;

    private HomeActivity activity;

    /**
     * Updated by the GATT receiver; lostRunnable reconnects only while this equals
     * STATE_DISCONNECTED.
     */
    private int mConnectionState;
    Unbinder unbinder;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Work mode last reported by workMode; changeScooterState and the status click handler branch
     * on it, handling 0, 1, 2, 3, 4 and 7.
     */
    private int mScooterState;
    /**
     * Model number from scooterModel; 1, 2 and 3 change the layout, and only 2 shows the
     * assistance button in state 1.
     */
    private int mScooterModel;

    private LocationClient mLocClient;
    /**
     * Latest speed from scooterRate, already converted when the unit preference is not km; it is
     * shown only when workMode reports state 2.
     */
    private double mScooterRate;
    /**
     * Speed limit derived in scooterRateLimiting and used as the dashboard limit in states 1 and
     * 2.
     */
    private int mScooterRateLimiting;
    private String mScooterModelName = "";
    /**
     * While true, the location listener is still looking for its first stable fix; it is set true
     * each time recording starts or resumes.
     */
    boolean isFirstLoc;
    /**
     * Address read from chicAddress in initView; it prefixes the nickname preference key, so each
     * scooter keeps its own nickname.
     */
    private String device_address = "";
    /**
     * Set by isBatteryCharging; while true, changeScooterState shows the charging icon whatever
     * mScooterState holds.
     */
    private boolean bIsBatteryCharging = false;


    /**
     * Main-thread handler for the delayed unit command and the reconnect attempt; onPause clears
     * every pending task on it.
     */
    private Handler mHandler = new Handler();

    /**
     * Hands raw notification bytes to Qkprotocol, which reports parsed fields through the callback
     * methods below.
     */
    public void parseRecDate(byte[] bytes) {
        qkprotocol.parseScooterRespond(bytes);
    }

    /**
     * Runs from onCreateView before qkprotocol and mBluetoothLeService are assigned; the listeners
     * read those fields only when clicked, so this order works.
     */
    public void initView() {
        device_address = PrefUtil.getString(activity,"chicAddress","");
        // The nickname is stored per device under the address plus _nickname; when none is stored
        // the label stays blank, and scooterModel can fill it in later.
        String device_nickname = PrefUtil.getString(activity,device_address+"_nickname","");
        nicknameTv.setText(device_nickname);
        rateLimitedCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside onClick, isChecked already reflects the new state. Checked sends 1 and
                // shows the limit row; unchecked sends 0 and hides it.
                if (rateLimitedCb.isChecked()) {
                    mBluetoothLeService.writeRXCharacteristic(qkprotocol.rateLimitingState(1));
                    rateLimitedLy.setVisibility(View.VISIBLE);

                } else {
                    mBluetoothLeService.writeRXCharacteristic(qkprotocol.rateLimitingState(0));
                    rateLimitedLy.setVisibility(View.GONE);
                }
            }
        });

        lightCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lightCb.isChecked()) {
                    mBluetoothLeService.writeRXCharacteristic(qkprotocol.lightEffectSetting(1));
                } else {
                    mBluetoothLeService.writeRXCharacteristic(qkprotocol.lightEffectSetting(0));
                }
            }
        });
        switchCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Power switch command. changeScooterState also sets this box from the reported
                // state without sending anything, because setChecked does not fire an
                // OnClickListener.
                if (switchCb.isChecked()) {
                    mBluetoothLeService.writeRXCharacteristic(qkprotocol.dealControlSwitch(1));
                } else {
                    mBluetoothLeService.writeRXCharacteristic(qkprotocol.dealControlSwitch(0));
                }
            }
        });
        startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting a record requires location services; otherwise the box is reverted and
                // the settings dialog is offered.
                if (startRecord.isChecked()) {
                    if (isLocationEnabled()) {
                        startRecord.setText(activity.getResources().getString(R.string.stop_record));
                        PrefUtil.putBoolean(activity, "record", true);
                        // Only a fresh ride creates a row. An existing start_time means a ride is
                        // being resumed, so its row and mileage are reused.
                        if ("".equals(PrefUtil.getString(activity, "start_time", ""))) {
                            PrefUtil.putString(activity, "start_time", DateUtil.getCurrentTime());
                            PrefUtil.putString(activity, "mileage", "0");
                            Records records = new Records();
                            records.setStart_time(PrefUtil.getString(activity, "start_time", ""));
                            records.setScootermodelName(mScooterModelName);
                            records.save();
                            // Keeps at most 100 Records rows by deleting the row findFirst returns
                            // after an insert; a table of 101 goes back to 100.
                            if (DataSupport.count(Records.class) > 100) {
                                Records firstData = DataSupport.findFirst(Records.class);
                                firstData.delete();
                            }
                        }
                        // Makes the listener look for a new stable first point before adding
                        // distance, so the gap since the last fix is not counted.
                        isFirstLoc = true;
                        mLocClient.start();
                    } else {
                        startRecord.setChecked(false);
                        showLBSDialog();
                    }
                } else {
                    startRecord.setText(activity.getResources().getString(R.string.start_record));
                    PrefUtil.putBoolean(activity, "record", false);
                    // Stopping checks the elapsed interval and the summed mileage against
                    // thresholds. Failing either check deletes both the Records row and every
                    // LocationPoint row with this start_time.
                    mLocClient.stop();
                    String currentTime = DateUtil.getCurrentTime();
                    int interval = DateUtil.getInterval(PrefUtil.getString(activity, "start_time", ""), currentTime);
                    // An interval from DateUtil.getInterval below 60 counts as too short; for
                    // example, 45 drops the ride.
                    if (interval < 60) {
                        ToastView.ShowText(activity, activity.getResources().getString(R.string.record_time_too_short));
                        DataSupport.deleteAll(Records.class, "start_time = ?", PrefUtil.getString(activity, "start_time", ""));
                        DataSupport.deleteAll(LocationPoint.class, "start_time = ?", PrefUtil.getString(activity, "start_time", ""));
                        PrefUtil.putString(activity, "start_time", "");
                        PrefUtil.putString(activity, "mileage", "");
                    } else if (Double.parseDouble(PrefUtil.getString(activity, "mileage", "0")) < 100) {
                        ToastView.ShowText(activity, activity.getResources().getString(R.string.record_mileage_too_short));
                        DataSupport.deleteAll(Records.class, "start_time = ?", PrefUtil.getString(activity, "start_time", ""));
                        DataSupport.deleteAll(LocationPoint.class, "start_time = ?", PrefUtil.getString(activity, "start_time", ""));
                        PrefUtil.putString(activity, "start_time", "");
                        PrefUtil.putString(activity, "mileage", "");
                    } else {
                        // A kept ride updates the row created at start, matched on start_time,
                        // adding run time, stop time and total mileage.
                        Records records = new Records();
                        records.setStart_time(PrefUtil.getString(activity, "start_time", ""));
                        records.setRun_time(interval);
                        records.setScootermodelName(mScooterModelName);
                        records.setTotalMileage(Double.parseDouble(PrefUtil.getString(activity, "mileage", "0")));
                        records.setStop_time(currentTime);
                        records.saveOrUpdate("start_time =?", PrefUtil.getString(activity, "start_time", ""));
                        // Clearing start_time and mileage in each branch lets the next start
                        // create a new row.
                        PrefUtil.putString(activity, "start_time", "");
                        PrefUtil.putString(activity, "mileage", "");
                        ToastView.ShowText(activity, getResources().getString(R.string.track_record_success_tip));
                    }
                }
            }
        });
        // A record flag that is still true means the screen was left while recording, so the user
        // is asked to resume or discard.
        if(PrefUtil.getBoolean(activity,"record",false)){
            showSelectDialog();
        }else{
            startRecord.setChecked(false);
            startRecord.setText(activity.getResources().getString(R.string.start_record));
        }
    }

    /**
     * On KitKat and later it reads LOCATION_MODE, and any mode other than off counts as enabled; a
     * missing setting counts as disabled. Older versions count any non-empty allowed-providers
     * list as enabled.
     */
    public boolean isLocationEnabled(){
        int locationMode = 0;
        String locationProviders;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            try {
                locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Shown on DEVICE_DISCONNECTED broadcasts; confirming clears the saved address and asks for a
     * new scan.
     */
    public void showDisconnectDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_normal, null);
        TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirmTv);
        contentTv.setText(activity.getResources().getString(R.string.ble_disconnect));
        confirmTv.setText(activity.getResources().getString(R.string.confirm));
        cancelTv.setText(activity.getResources().getString(R.string.cancel));
        contentTv.setGravity(Gravity.CENTER);
        final Dialog builder = new Dialog(activity, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goScanning();
                builder.dismiss();

            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Resume prompt for an unfinished recording. Confirm restarts location updates under the
     * existing start_time. Cancel wipes the record preferences, so the next start creates a new
     * row.
     */
    public void showSelectDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_normal, null);
        TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirmTv);
        contentTv.setText(activity.getResources().getString(R.string.is_restore_mileage));
        confirmTv.setText(activity.getResources().getString(R.string.confirm));
        cancelTv.setText(activity.getResources().getString(R.string.cancel));
        contentTv.setGravity(Gravity.CENTER);
        final Dialog builder = new Dialog(activity, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecord.setChecked(true);
                startRecord.setText(activity.getResources().getString(R.string.stop_record));
                // The first fix is searched for again, so no distance is added across the pause.
                isFirstLoc = true;
                mLocClient.start();
                builder.dismiss();

            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtil.putString(activity, "start_time", "");
                PrefUtil.putString(activity, "mileage", "0");
                PrefUtil.putBoolean(activity, "record", false);
                builder.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Model 1 hides the centre panel and the assistance button, 2 shows the switch instead of the
     * light toggle, and 3 does the reverse. Any other value leaves the layout unchanged.
     */
    public void changeScooterModel() {
        switch (mScooterModel) {
            case 1:
                centerFl.setVisibility(View.GONE);
                assistanceImg.setVisibility(View.GONE);
                break;
            case 2:
                centerFl.setVisibility(View.VISIBLE);
                lightCb.setVisibility(View.GONE);
                switchCb.setVisibility(View.VISIBLE);
                break;
            case 3:
                centerFl.setVisibility(View.VISIBLE);
                lightCb.setVisibility(View.VISIBLE);
                switchCb.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Charging takes priority over mScooterState. Each non-riding state shows an icon in statusLy,
     * with a fixed dashboard limit of 20 and a value of 0. States 1 and 2 show the speed row,
     * using mScooterRateLimiting as the limit.
     */
    public void changeScooterState() {
        if (bIsBatteryCharging) {
            lockImg.setVisibility(View.GONE);
            assistanceImg.setVisibility(View.GONE);
            switchCb.setChecked(true);
            speedLy.setVisibility(View.GONE);
            statusLy.setVisibility(View.VISIBLE);
            statusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_chongdian));
            dashBoardView.setLimitedValue(20f);
            dashBoardView.setValue(0f);

        } else {
            // Values not listed, such as 5 or 6, leave the views as they were.
            switch (mScooterState) {
                // 休眠
                case 0:
                    lockImg.setVisibility(View.GONE);
                    assistanceImg.setVisibility(View.GONE);
                    speedLy.setVisibility(View.GONE);
                    statusLy.setVisibility(View.VISIBLE);
                    switchCb.setChecked(false);
                    statusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_xiumian));
                    dashBoardView.setLimitedValue(20f);
                    dashBoardView.setValue(0f);
                    break;
                case 1:
                    lockImg.setVisibility(View.VISIBLE);
                    if (mScooterModel == 2) {
                        assistanceImg.setVisibility(View.VISIBLE);
                    } else {
                        assistanceImg.setVisibility(View.GONE);
                    }
                    speedLy.setVisibility(View.VISIBLE);
                    statusLy.setVisibility(View.GONE);
                    switchCb.setChecked(true);
                    // State 1 always shows zero speed; the stored mScooterRate is displayed only
                    // in state 2.
                    speedTv.setText("0.00");
                    dashBoardView.setLimitedValue(mScooterRateLimiting);
                    dashBoardView.setValue(0f);
                    break;
                case 2:
                    lockImg.setVisibility(View.GONE);
                    assistanceImg.setVisibility(View.GONE);
                    switchCb.setChecked(true);
                    speedLy.setVisibility(View.VISIBLE);
                    statusLy.setVisibility(View.GONE);
                    dashBoardView.setLimitedValue(mScooterRateLimiting);
                    dashBoardView.setValue((float) mScooterRate);
                    // String concatenation prints the double as is, so 12.5 shows as 12.5 and 12
                    // shows as 12.0.
                    speedTv.setText(mScooterRate + "");
                    speedTv.setTextColor(activity.getResources().getColor(R.color.textcolorGrey));
                    break;
                // 锁定
                case 3:
                    lockImg.setVisibility(View.GONE);
                    assistanceImg.setVisibility(View.GONE);
                    switchCb.setChecked(true);
                    speedLy.setVisibility(View.GONE);
                    statusLy.setVisibility(View.VISIBLE);
                    statusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_suo));
                    dashBoardView.setLimitedValue(20f);
                    dashBoardView.setValue(0f);
                    break;
                // 警告
                case 4:
                    lockImg.setVisibility(View.GONE);
                    assistanceImg.setVisibility(View.GONE);
                    switchCb.setChecked(true);
                    speedLy.setVisibility(View.GONE);
                    statusLy.setVisibility(View.VISIBLE);
                    statusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_jingao));
                    dashBoardView.setLimitedValue(20f);
                    dashBoardView.setValue(0f);
                    break;
                // 助力
                case 7:
                    lockImg.setVisibility(View.GONE);
                    assistanceImg.setVisibility(View.GONE);
                    switchCb.setChecked(true);
                    speedLy.setVisibility(View.GONE);
                    statusLy.setVisibility(View.VISIBLE);
                    statusImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_zhuli));
                    dashBoardView.setLimitedValue(20f);
                    dashBoardView.setValue(0f);
                    break;
                default:
                    break;
            }
        }


    }


    /**
     * Clearing chicAddress first means later reads of that key, including in lostRunnable and
     * initView, get an empty address.
     */
    private void goScanning() {
        PrefUtil.putString(activity, "chicAddress", "");
        SimpleEvent simpleEvent = new SimpleEvent();
        simpleEvent.eventType = GO_SCANNING;
        EventBus.getDefault().post(simpleEvent);
    }

    /**
     * The field is prefilled with the current label. Empty trimmed input shows a toast and keeps
     * the dialog open; otherwise the trimmed text is saved for this device and shown.
     */
    public void showNicknameDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input, null);
        final EditText inputEt = (EditText) view.findViewById(R.id.inputEt);
        TextView contentTv = (TextView) view.findViewById(R.id.contentTv);
        TextView cancelTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView confirmTv = (TextView) view.findViewById(R.id.confirmTv);
        contentTv.setText(activity.getResources().getString(R.string.vehicle_nickname));
        confirmTv.setText(activity.getResources().getString(R.string.submit));
        cancelTv.setText(activity.getResources().getString(R.string.cancel));
        inputEt.setText(nicknameTv.getText().toString());
        final Dialog builder = new Dialog(activity, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);


        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(inputEt.getText().toString().trim())) {
                    ToastView.ShowText(activity, activity.getResources().getString(R.string.please_input_serial_number));

                } else {
                    PrefUtil.putString(activity,device_address+"_nickname",inputEt.getText().toString().trim());
                    nicknameTv.setText(inputEt.getText().toString().trim());
                    builder.dismiss();
                }
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds the annotated views here, and onDestroyView releases them through
        // unbinder.
        View view = inflater.inflate(R.layout.fragment_qk_scooter, container, false);
        unbinder = ButterKnife.bind(this, view);
        //初始化组件
        mLocClient = new LocationClient(activity);
        mLocClient.registerLocationListener(myListener); //注册监听函数
        // Device_Sensors mode with GPS on and a 1000 ms scan span requests one fix per second; the
        // listener then discards any fix not typed as GPS.
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);

        option.setLocationMode(LocationClientOption.LocationMode.Device_Sensors);

        option.setOpenGps(true);

        option.setScanSpan(1000);

        mLocClient.setLocOption(option);

        // initView needs mLocClient to exist already, because the resume dialog it may show starts
        // location updates.
        initView();
        sensorManager = (SensorManager) activity
                .getSystemService(Context.SENSOR_SERVICE);
        accelerometerSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 加速度传感器
        magneticFieldSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);// 磁场传感器

        // Registers this fragment's callback; onResume sets it again, so a returning fragment
        // receives replies.
        qkprotocol = Qkprotocol.getInstance(activity, qkScooterCallback);
        mBluetoothLeService = activity.getBluetoothLeService();

        if (mBluetoothLeService != null) {

            // Asks the scooter for its driving state at once. 1000 ms later it sends the unit
            // switch: 0 for km, 1 for any other stored unit.
            mBluetoothLeService.writeRXCharacteristic(qkprotocol.queryScooterDriveringState());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ("km".equals(PrefUtil.getString(activity, "unit", "km"))) {
                        mBluetoothLeService.writeRXCharacteristic(qkprotocol.unitSwitch(0));
                    } else {
                        mBluetoothLeService.writeRXCharacteristic(qkprotocol.unitSwitch(1));
                    }
                }
            }, 1000);

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unit label is refreshed on each resume, so a changed preference shows without
        // rebuilding the view.
        if ("km".equals(PrefUtil.getString(activity, "unit", "km"))) {
            speedUnit.setText("km/h");
        } else {
            speedUnit.setText("miles/h");
        }

        //方向传感器
        sensorManager.registerListener(sensorEventListener, accelerometerSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(sensorEventListener, magneticFieldSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        // Draws a heading at once from the stored arrays instead of waiting for the first sensor
        // event.
        calculateOrientation();

        qkprotocol.setmCallback(qkScooterCallback);
        // The GATT receiver is live only between onResume and onPause, so broadcasts that arrive
        // while paused are not handled.
        activity.registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);
        activity.unregisterReceiver(mGattUpdateReceiver);
        // Drops the pending unit command and any pending reconnect attempt.
        mHandler.removeCallbacksAndMessages(null);

    }

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On connect, the result of the service's initialize call is only logged.
            if ("ACTION_GATT_CONNECTED".equals(action)) {
                Log.e(TAG, "*********************已连接");
                mConnectionState = BluetoothProfile.STATE_CONNECTED;
                if (mBluetoothLeService != null && !mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");

                }

            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.e(TAG, "*********************断开连接");
                // The service is closed, then lostRunnable tries to reconnect after 500 ms,
                // checking the state again before connecting.
                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.close();
                }
                ToastView.ShowText(activity, getResources().getString(R.string.ble_disconnect_tip));
                mHandler.postDelayed(lostRunnable, 500);
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action) && mBluetoothLeService != null) {
                Log.e(TAG, "*********************发现服务");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                mBluetoothLeService.enableTXNotification();

            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                // The payload is read from the BYTE_DATA extra and parsed at once on the
                // receiver's thread.
                byte[] txValue = intent.getByteArrayExtra("BYTE_DATA");
                parseRecDate(txValue);
            } else if ("DEVICE_DISCONNECTED".equals(action)) {
                showDisconnectDialog();
            }
        }
    };


    /**
     * Callback through which Qkprotocol reports parsed fields; methods with empty bodies ignore
     * that data on this screen.
     */
    private Qkprotocol.QkScooterCallback qkScooterCallback = new Qkprotocol.QkScooterCallback() {
        @Override
        public void loadValue(int value) {

        }

        @Override
        public void workMode(int workMode) {
            // The only callback that redraws the state views, using the charging, speed and limit
            // values stored by the others.
            mScooterState = workMode;
            changeScooterState();
        }

        @Override
        public void errorMsg(String errorMsg) {
            DialogUtil.showAlarmDialog(activity, errorMsg);
        }

        @Override
        public void deviceInfo_v2(String capacity, String voltage, String electricCurrent, String batteryType, String hardwareVersion, String softwareVersion) {

        }

        @Override
        public void scooterModel(int model, String modelName, String firmware) {
            // The layout follows the model at once; the model name supplies a default nickname
            // only while the label is empty.
            mScooterModel = model;
            changeScooterModel();
            mScooterModelName = modelName;
            if("".equals(nicknameTv.getText().toString())){
                // In a Chinese locale, names containing SMART show Smart and other names show
                // their first space-separated word, so PI MAX shows PI.
                if (AppUtil.isChinese(activity)) {
                    if(mScooterModelName.contains("SMART")){
                        nicknameTv.setText("Smart");
                    }else{
                        nicknameTv.setText(mScooterModelName.split(" ")[0]);
                    }

                } else {
                    // Other locales map a fixed set of model names to fixed labels; a name that
                    // matches none of them leaves the label empty.
                    if (mScooterModelName.equals("越野款")) {
                        nicknameTv.setText("SMART_XC");
                    } else if (mScooterModelName.equals("越野警用款")) {
                        nicknameTv.setText("SMART_XC_POLICE");
                    } else if (mScooterModelName.equals("休闲款")) {
                        nicknameTv.setText("SMART_LEISURE");
                    } else if (mScooterModelName.equals("精灵款")) {
                        nicknameTv.setText("SMART_FAIRY");
                    } else if (mScooterModelName.equals("精灵款PLUS")) {
                        nicknameTv.setText("SMART_FAIRY_PLUS");
                    } else if (mScooterModelName.equals("PI MAX")) {
                        nicknameTv.setText("PI");
                    } else if (mScooterModelName.equals("PI")) {
                        nicknameTv.setText("PI");
                    } else if (mScooterModelName.contains("SMART")){
                        nicknameTv.setText("Smart");
                    }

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
            // Battery level is shown as the raw integer with no unit.
            remainingPowerTv.setText(electricity + "");
        }

        @Override
        public void sensitivity(int forward, int steering) {

        }

        @Override
        public void load(int minLoad, int maxLoad) {

        }

        @Override
        public void calibration(Boolean isSuccess) {

        }

        @Override
        public void fourthColor(int g, int r, int b) {

        }

        @Override
        public void thirdColor(int g, int r, int b) {

        }

        @Override
        public void secondColor(int g, int r, int b) {

        }

        @Override
        public void firstColor(int g, int r, int b) {

        }

        @Override
        public void customColorEnabled(boolean enabled) {

        }

        @Override
        public void scooterRateLimiting(int meterRate) {
            // A reported value v becomes (v - 5) * 3 / 2 + 5 in integer arithmetic. For v = 9 that
            // is 4 * 3 = 12, 12 / 2 = 6, plus 5 = 11 km/h; for v = 10, 15 / 2 = 7, plus 5 = 12.
            if ("km".equals(PrefUtil.getString(activity, "unit", "km"))) {
                int kiloRate = (meterRate - 5) * 3 / 2 + 5;
                rateLimitedTv.setText(kiloRate + "km/h");
                mScooterRateLimiting = kiloRate;
            } else {
                // The same km figure goes as a string through ConvertUtil.converterM and is parsed
                // back with Integer.parseInt, so the converted text must be an integer string or
                // parseInt throws NumberFormatException.
                int kiloRate = Integer.parseInt(ConvertUtil.converterM(String.valueOf((meterRate - 5) * 3 / 2 + 5)));
                rateLimitedTv.setText(kiloRate + "(miles/h)");
                mScooterRateLimiting = kiloRate;
            }

        }

        @Override
        public void isLightEffectStart(Boolean isLight) {
            // setChecked does not fire the click listeners, so echoing the scooter's light state
            // sends no command back.
            if (isLight) {
                lightCb.setChecked(true);
            } else {
                lightCb.setChecked(false);
            }

        }

        @Override
        public void isSpeedLimitingStart(Boolean isLimiting) {
            // As with the light box, mirroring the reported limit state sends nothing, and the
            // limit row's visibility is not changed here.
            if (isLimiting) {

                rateLimitedCb.setChecked(true);
            } else {
                rateLimitedCb.setChecked(false);
            }
        }

        @Override
        public void isBatteryCharging(Boolean isCharigng) {
            // Only stored; changeScooterState reads it on the next workMode call.
            bIsBatteryCharging = isCharigng;
        }

        @Override
        public void scooterRate(double rate) {
            Log.e(TAG, "=====设置车速====" + String.valueOf(rate));
            // Stored in the display unit, so changeScooterState can show it directly.
            if (!"km".equals(PrefUtil.getString(activity, "unit", "km"))) {
                mScooterRate = ConvertUtil.convertDoubleM(rate);
            } else {
                mScooterRate = rate;
            }
        }

        @Override
        public void scooterMileage(double totalMileage, double currentMileage, int residueMileage) {
            // In km, total mileage is truncated to an integer (123.9 shows 123) and current
            // mileage is printed as is. Otherwise both pass through ConvertUtil.convertDoubleM
            // first.
            if ("km".equals(PrefUtil.getString(activity, "unit", "km"))) {
                totalMileageTv.setText((int) totalMileage + "");
                currentMileageTv.setText(currentMileage + "");
                totalMileageUnit.setText("(km)");
                currentMileageUnit.setText("(km)");

            } else {
                totalMileageTv.setText((int)ConvertUtil.convertDoubleM(totalMileage) + "");
                currentMileageTv.setText(ConvertUtil.convertDoubleM(currentMileage) + "");
                totalMileageUnit.setText("(miles)");
                currentMileageUnit.setText("(miles)");
            }
            // residueMileage is formatted with DateUtil.secToTime before display.
            remainingMileageTv.setText(DateUtil.secToTime(residueMileage));
        }
    };


    /**
     * Posted 500 ms after a disconnect; it reconnects to the saved address only if no connect
     * broadcast has changed the state in the meantime.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED && mBluetoothLeService != null) {
                mBluetoothLeService.connect(PrefUtil.getString(activity, "chicAddress", ""));
            }
        }
    };


    //方向传感器
    float[] accelerometerValues = new float[3];
    /**
     * Latest magnetometer and accelerometer readings; each sensor event replaces its own array,
     * and the heading is recomputed from both.
     */
    float[] magneticFieldValues = new float[3];
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private Sensor magneticFieldSensor;

    /**
     * Registered for both sensors in onResume and unregistered in onPause.
     */
    final SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticFieldValues = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values;
            }
            calculateOrientation();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    //百度
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Turns location fixes into the recorded track; only GPS-typed fixes with a radius of 20 or
     * less get past the checks below.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null) {
                return;
            }

            // Non-GPS fixes are dropped, so network positions never enter the track.
            if(location.getLocType()!=BDLocation.TypeGpsLocation){
                return;
            }
            if(location.getRadius()>20){
                return;
            }


            if (isFirstLoc) {
                // 第一次取点，去掉5个点，再得到算小距离把它设成第一个点。
                LatLng mostAccuracyLocation = getMostAccuracyLocation(location);
                // A null result means the search is still collecting or was just reset, so the
                // listener waits for later fixes.
                if (mostAccuracyLocation == null) {
                    return;
                } else {
                    isFirstLoc = false;
                    // The stable point starts the track, becomes the reference for distance, and
                    // triggers toSubmitCity with the fix's city.
                    points.add(mostAccuracyLocation);
                    last = mostAccuracyLocation;
                    toSubmitCity(location.getCity());

                    LocationPoint locationPoint = new LocationPoint();

                    locationPoint.setStart_time(PrefUtil.getString(activity, "start_time", ""));
                    locationPoint.setLatitude(mostAccuracyLocation.latitude);
                    locationPoint.setLongitude(mostAccuracyLocation.longitude);
                    locationPoint.save();
                }
            } else {
                LatLng newPoint = new LatLng(location.getLatitude(), location.getLongitude());
                // Moves under 5 from the last saved point are ignored, and last is not updated.
                // Drift therefore builds up until it crosses 5; two steps of 3 in a straight line
                // add one segment of 6 at the second fix.
                if (DistanceUtil.getDistance(last, newPoint) < 5) {
                    return;
                }
                points.add(newPoint);
                // mileage is kept as a string preference and grows by each segment's length; the
                // stop handler compares it with 100.
                Double mileage = Double.parseDouble(PrefUtil.getString(activity, "mileage", "0"));
                PrefUtil.putString(activity, "mileage", String.valueOf(mileage + DistanceUtil.getDistance(last, newPoint)));
                last = newPoint;
                LocationPoint locationPoint = new LocationPoint();

                locationPoint.setStart_time(PrefUtil.getString(activity, "start_time", ""));
                locationPoint.setLatitude(newPoint.latitude);
                locationPoint.setLongitude(newPoint.longitude);
                locationPoint.save();
            }
        }
    }

    /**
     * last is shared by the stabilising search and the track. It starts at (0, 0), so the first
     * fix is normally far from it and only resets the search.
     */
    LatLng last = new LatLng(0.0, 0.0);
    List<LatLng> points = new ArrayList<LatLng>();

    /**
     * Each call compares the new fix with the previous one. A jump over 10 resets the run and
     * returns null; otherwise the fix is appended. When the run reaches 5 points the list is
     * cleared and the fifth fix is returned, so fixes 1 to 4 within 10 of each other return null
     * and fix 5 is returned.
     */
    private LatLng getMostAccuracyLocation(BDLocation point) {
        LatLng pt = new LatLng(point.getLatitude(), point.getLongitude());
        if (DistanceUtil.getDistance(last, pt) > 10) {
            last = pt;
            points.clear();
            return null;
        } else {
            points.add(pt);
            //去掉偏移大的点
            last = pt;
            if (points.size() >= 5) {
                //清除累计的点
                points.clear();
            } else {
                return null;
            }
        }
        return pt;
    }

    /**
     * Opened when recording starts with location off; confirm opens the system location settings
     * screen.
     */
    public void showLBSDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_normal, null);
        TextView contentTV = (TextView) view.findViewById(R.id.contentTv);
        TextView cancelTV = (TextView) view.findViewById(R.id.cancelTv);
        TextView confirmTV = (TextView) view.findViewById(R.id.confirmTv);
        contentTV.setText(activity.getResources().getString(R.string.check_lbs));
        confirmTV.setText(activity.getResources().getString(R.string.confirm));
        cancelTV.setText(activity.getResources().getString(R.string.cancel));
        contentTV.setGravity(Gravity.CENTER);
        final Dialog builder = new Dialog(activity, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        confirmTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                builder.dismiss();
            }
        });

        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    /**
     * 方向传感器
     */

    private void calculateOrientation() {
        // Builds the rotation matrix from both readings, takes the azimuth from getOrientation in
        // radians, and converts it to degrees in the range -180 to 180.
        float[] values = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);
        values[0] = (float) Math.toDegrees(values[0]);
        // Degree bands map to eight directions. For example, 45 is north-east, 110 is east because
        // that test comes first, and both 170 and -170 are south.
        if (values[0] >= -20 && values[0] < 20) {
            // 正北
            directionTv.setText(activity.getResources().getString(com.dalnovel.self_balancingscooters_alpha.R.string.north));
        } else if (values[0] >= 20 && values[0] < 70) {
            // 东北
            directionTv.setText(activity.getResources().getString(com.dalnovel.self_balancingscooters_alpha.R.string.northeast));
        } else if (values[0] >= 70 && values[0] <= 110) {
            // 正东
            directionTv.setText(activity.getResources().getString(com.dalnovel.self_balancingscooters_alpha.R.string.east));
        } else if (values[0] >= 110 && values[0] < 160) {
            // 东南
            directionTv.setText(activity.getResources().getString(com.dalnovel.self_balancingscooters_alpha.R.string.southeast));
        } else if ((values[0] >= 160 && values[0] <= 180) || (values[0] >= -180 && values[0] < -160)) {
            // 正南
            directionTv.setText(activity.getResources().getString(com.dalnovel.self_balancingscooters_alpha.R.string.south));
        } else if (values[0] >= -160 && values[0] < -110) {
            // 西南
            directionTv.setText(activity.getResources().getString(com.dalnovel.self_balancingscooters_alpha.R.string.southwest));
        } else if (values[0] >= -110 && values[0] < -70) {
            // 正西
            directionTv.setText(activity.getResources().getString(com.dalnovel.self_balancingscooters_alpha.R.string.west));
        } else if (values[0] >= -70 && values[0] < -20) {
            // 西北
            directionTv.setText(activity.getResources().getString(com.dalnovel.self_balancingscooters_alpha.R.string.northwest));
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast means this fragment can attach only to HomeActivity; every later method relies
        // on this field.
        this.activity = (HomeActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the view disconnects and closes the BLE link and cancels HTTP requests tagged
        // with this fragment.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
            mBluetoothLeService.close();
        }
        // unbinder is set in onCreateView, so this depends on that view having been created.
        unbinder.unbind();
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止定位
        mLocClient.stop();
    }

    /**
     * The lock button sends lockedSetting(1). Tapping the status area unlocks in state 3, ends
     * assistance in state 7, and does nothing in other states. The assistance button turns
     * assistance on.
     */
    @OnClick({R.id.refreshImg, R.id.nicknameTv, R.id.lockImg, R.id.statusLy, R.id.statusImg, R.id.assistanceImg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.refreshImg:
                goScanning();
                break;
            case R.id.nicknameTv:
                showNicknameDialog();
                break;
            case R.id.lockImg:
                mBluetoothLeService.writeRXCharacteristic(qkprotocol.lockedSetting(1));
                break;
            case R.id.statusLy:
            case R.id.statusImg:
                if (mScooterState == 3) {
                    mBluetoothLeService.writeRXCharacteristic(qkprotocol.lockedSetting(0));
                } else if (mScooterState == 7) {
                    mBluetoothLeService.writeRXCharacteristic(qkprotocol.assistanceModeSetting(0));
                }
                break;

            case R.id.assistanceImg:
                mBluetoothLeService.writeRXCharacteristic(qkprotocol.assistanceModeSetting(1));
                break;
            default:
                break;
        }
    }

    /**
     * Reports the city of the first stable fix, with the language and the stored token as query
     * parameters; the reply is only logged and errors are ignored.
     */
    private void toSubmitCity(String city) {
        String url = "https://app.scooter-cloud.example/app/user/citySet?" + "language=" + AppUtil.getLanguage(activity)
                + "&token=" + PrefUtil.getString(activity, "token", "")
                + "&city=" + city;
        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                    }


                });
    }
}
