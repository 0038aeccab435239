/*
 * Shows a connecting animation while the activity's Bluetooth LE service connects to the device
 * address saved under "chicAddress". A 30-second timer runs alongside the connection attempt. If
 * service discovery finishes first, the timer stops and a GO_QK_SCOOTER event is posted on
 * EventBus. If the timer runs out, a dialog offers to go back to scanning, which clears the saved
 * address and posts GO_SCANNING, or to wait another 30 seconds. The broadcast receiver is
 * registered only between onResume and onPause. It tracks the connection state and, after a
 * disconnect, tries to reconnect once 500 ms later.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnovel.self_balancingscooters_alpha.HomeActivity;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.constant.BleCst;
import com.dalnovel.self_balancingscooters_alpha.event.SimpleEvent;
import com.dalnovel.self_balancingscooters_alpha.service.BluetoothLeService;
import com.dalnovel.self_balancingscooters_alpha.util.HexUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeConnectingFragment extends Fragment {
    private static final String TAG = HomeConnectingFragment.class.getSimpleName();
    /**
     * Event types carried in SimpleEvent.eventType, for whatever subscribes on EventBus.
     */
    private static final int GO_QK_SCOOTER = 2;
    private static final int GO_SCANNING = 3;
    private HomeActivity activity;
    Unbinder unbinder;
    /**
     * Milliseconds left before the disconnect dialog appears; initTimer sets it to 30000.
     */
    private long time;
    private Timer timer;
    private TimerTask timerTask;
    private BluetoothLeService mBluetoothLeService;
    /**
     * Holds one of the BluetoothProfile states; lostRunnable reads it when it runs to decide
     * whether to reconnect.
     */
    private int mConnectionState;
    @BindView(R.id.connectingGif)
    GifImageView connectingGif;
    @BindView(R.id.connectingTv)
    TextView connectingTv;

    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The action names are compared with equals on the string first, so an intent with no
            // action falls through every branch.
            if ("ACTION_GATT_CONNECTED".equals(action)) {//已连接
                Log.e(TAG, "*********************已连接");
                mConnectionState = BluetoothProfile.STATE_CONNECTED;
                if (mBluetoothLeService != null && !mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
            } else if ("ACTION_GATT_DISCONNECTED".equals(action)) {//断开连接
                Log.e(TAG, "*********************断开连接");
                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.close();
                }
                // The reconnect waits 500 ms, and lostRunnable checks the state again at that
                // point, so a connect broadcast that arrives during the wait cancels the retry.
                mHandler.postDelayed(lostRunnable, 500);
            } else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action) && mBluetoothLeService != null) {//发现服务
                Log.e(TAG, "*********************发现服务");
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }
                mBluetoothLeService.enableTXNotification();
                goQkScooter();
            } else if ("ACTION_DATA_AVAILABLE".equals(action)) {
                byte[] data = intent.getByteArrayExtra("BYTE_DATA");
                // Incoming data is only logged as hex here.
                Log.e(TAG, HexUtil.bytesToHexString(data));
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connecting, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        showGifView();
        // The timer starts before the connect call, so a connection that never reports back still
        // ends in the dialog after 30 seconds.
        initTimer();
        // The service comes from the host activity and may be null; in that case no connection is
        // tried and only the timer runs.
        mBluetoothLeService = activity.getBluetoothLeService();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.connect(PrefUtil.getString(activity, "chicAddress", ""));
        }
        return view;
    }

    private void showGifView() {
        connectingTv.setVisibility(View.VISIBLE);
        try {
            GifDrawable gifDrawable = new GifDrawable(activity.getResources(), R.drawable.scanning);
            connectingGif.setImageDrawable(gifDrawable);
            // The animation view is disabled, so it does not respond to taps.
            connectingGif.setEnabled(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void goQkScooter() {
        // The timer stops before the event is posted, so the disconnect dialog cannot appear after
        // the connection has succeeded.
        clearTimer();
        SimpleEvent event = new SimpleEvent();
        event.eventType = GO_QK_SCOOTER;    //去快速骑行界面
        EventBus.getDefault().post(event);
    }

    private void initTimer() {
        time = 1000 * 30;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        };
        // The first tick runs at once. time falls by 1000 each second and goes below zero on the
        // tick at 30 seconds, which opens the dialog.
        timer.schedule(timerTask, 0, 1000);
    }

    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            time -= 1000;
            if (time < 0) {
                clearTimer();
                showDisconnectDialog();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Registration here and unregistration in onPause always come in pairs, so GATT broadcasts
        // are handled only while the fragment is in the resumed state.
        activity.registerReceiver(mGattUpdateReceiver, BleCst.getIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.unregisterReceiver(mGattUpdateReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeActivity, because onCreateView calls its getBluetoothLeService.
        this.activity = (HomeActivity) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so mHandler cannot open the dialog after the views are released.
        clearTimer();
        unbinder.unbind();
    }

    /**
     * Runs on mHandler after a disconnect and reconnects to the saved address only if the state is
     * still disconnected.
     */
    Runnable lostRunnable = new Runnable() {
        @Override
        public void run() {
            //当状态为断开的时候，马上连接
            if (mConnectionState == BluetoothProfile.STATE_DISCONNECTED && mBluetoothLeService != null) {
                mBluetoothLeService.connect(PrefUtil.getString(activity, "chicAddress", ""));
            }
        }
    };

    private void goScanning() {
        clearTimer();
        // Clears the saved device address so the next connection attempt needs a new scan, then
        // posts GO_SCANNING.
        PrefUtil.putString(activity, "chicAddress", "");
        SimpleEvent event = new SimpleEvent();
        event.eventType = GO_SCANNING;
        EventBus.getDefault().post(event);
    }

    /**
     * Confirm goes back to scanning, and cancel restarts the 30-second wait. Closing the dialog
     * with back or an outside touch runs neither listener, so the countdown stays stopped.
     */
    public void showDisconnectDialog(){
        View setDialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_normal, null);
        TextView titleTv = setDialogView.findViewById(R.id.contentTv);
        TextView noTv = setDialogView.findViewById(R.id.cancelTv);
        TextView okTv = setDialogView.findViewById(R.id.confirmTv);
        titleTv.setText(activity.getResources().getString(R.string.ble_disconnect));
        okTv.setText(activity.getResources().getString(R.string.confirm));
        noTv.setText(activity.getResources().getString(R.string.cancel));
        titleTv.setGravity(Gravity.CENTER);
        final Dialog dialog = new Dialog(activity, R.style.MyAlertDialogStyle);
        dialog.setTitle("");
        dialog.setContentView(setDialogView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goScanning();
                dialog.dismiss();
            }
        });

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clearTimer has already run before the dialog opened, so initTimer starts a fresh
                // Timer with a full 30 seconds.
                initTimer();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Tapping the status text gives up on the connection right away, just like confirming the
     * dialog.
     */
    @OnClick(R.id.connectingTv)
    public void onViewClicked() {
        goScanning();
    }
}
