/*
 * Runs a timed Bluetooth LE scan and lists the nearby devices whose name starts with "C". On each
 * resume it clears the list, shows an animated GIF and scans for SCAN_PERIOD milliseconds; a
 * delayed runnable then stops the scan and shows a success or failure icon with a re-search
 * button. Tapping a device saves its address and the current user name to preferences and posts a
 * GO_CONNECT SimpleEvent on the default EventBus. The mScanning flag, mHandler and the timeout
 * runnable are shared by the scan methods and the lifecycle callbacks. onAttach must set activity
 * before onCreateView runs, because initView reads it.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalnovel.self_balancingscooters_alpha.HomeActivity;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.adapter.LeDeviceListAdapter;
import com.dalnovel.self_balancingscooters_alpha.event.SimpleEvent;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 扫描蓝牙界面
 */

public class HomeScanningFragment extends Fragment {

    @BindView(R.id.scanningTv)
    TextView scanningTv;
    @BindView(R.id.scanningGif)
    GifImageView scanningGif;
    @BindView(R.id.deviceLv)
    ListView deviceLv;
    @BindView(R.id.researchBtn)
    Button researchBtn;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Set in onAttach; initView and the drawable loading read it, so it must be set before the
     * view is created.
     */
    private HomeActivity activity;
    private static final int REQUEST_ENABLE_BT = 1;//打开蓝牙

    private BluetoothAdapter mBluetoothAdapter;

    //扫描时长
    private static final long SCAN_PERIOD = 3000;
    /**
     * True from scanLeDevice(true) until either the timeout runnable or scanLeDevice(false) runs;
     * it stops startScanBle from starting a second scan and stopScanBle from stopping an idle one.
     */
    private boolean mScanning;//扫描状态
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; the timeout and
     * the scan results both run there, so they can update views.
     */
    private Handler mHandler = new Handler();
    private LeDeviceListAdapter mLeDeviceListAdapter;


    /**
     * eventType value that goConnect posts; subscribers recognise this event by it.
     */
    private static final int GO_CONNECT = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scanning, container, false);
        // Binding must happen before initView, which uses deviceLv.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mBluetoothAdapter = activity.getBluetoothAdapter();
        mLeDeviceListAdapter = new LeDeviceListAdapter(activity);
        deviceLv.setAdapter(mLeDeviceListAdapter);
        deviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped device's address under "chicAddress", then copies the stored
                // "userName" (or "" if none) under the key address + "_username". The address
                // reaches subscribers only through this preference, since the event carries
                // nothing but its type.
                PrefUtil.putString(activity, "chicAddress", mLeDeviceListAdapter.getDevice(position).getAddress());
                PrefUtil.putString(activity, mLeDeviceListAdapter.getDevice(position).getAddress() + "_username", PrefUtil.getString(activity, "userName", ""));
                goConnect();
            }
        });
    }

    /**
     * 开始扫描蓝牙
     */
    private void startScanBle() {
        // Clearing the list first makes the result icon reflect only the devices found in this
        // scan.
        if (!mScanning) {
            mLeDeviceListAdapter.clear();
            mLeDeviceListAdapter.notifyDataSetChanged();
            scanLeDevice(true);
        }
    }

    /**
     * 结束扫描蓝牙
     */
    private void stopScanBle() {
        if (mScanning) {
            scanLeDevice(false);
        }
    }

    /**
     * 开始搜索蓝牙
     */
    private void scanLeDevice(boolean enable) {
        if (enable) {
            //执行扫描超时后的任务
            mHandler.postDelayed(runnable, SCAN_PERIOD);
            mScanning = true;
            showGifView();
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            // A manual stop does not show the result view and does not cancel the pending timeout;
            // onPause removes the timeout separately.
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Timeout task: it clears the flag, switches the UI to the result state and then stops the
     * scan.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //蓝牙扫描停止
            mScanning = false;
            //蓝牙扫描完毕
            showResultView();
            //蓝牙扫描结束
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    };

    /**
     * 显示扫描中界面
     */
    private void showGifView() {
        scanningTv.setVisibility(View.VISIBLE);
        researchBtn.setVisibility(View.INVISIBLE);
        // The GIF is decoded again for every scan; if loading fails the stack trace is printed and
        // the scan goes on without the animation.
        try {
            GifDrawable gifDrawable = new GifDrawable(activity.getResources(), R.drawable.scanning);
            scanningGif.setImageDrawable(gifDrawable);
            scanningGif.setEnabled(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示扫描后界面
     */
    private void showResultView() {
        scanningTv.setVisibility(View.INVISIBLE);
        researchBtn.setVisibility(View.VISIBLE);
        // An empty list gets icon_shibai, and one or more devices get icon_wancheng.
        if (mLeDeviceListAdapter.getCount() == 0) {
            scanningGif.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_shibai));
        } else {
            scanningGif.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_wancheng));
        }
    }

    /**
     * 蓝牙扫描回调方法
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // onLeScan can run off the UI thread, so each result is posted through mHandler with
            // zero delay before it touches the adapter.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only devices with a non-null name starting with "C" are kept; unnamed
                    // devices and any other name are ignored.
                    if (device.getName() != null && device.getName().startsWith("C")) {
                        mLeDeviceListAdapter.addDevice(device);
                        mLeDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            }, 0);
        }
    };

    private void goConnect() {
        // No device data travels with the event; receivers have to read the address saved in
        // preferences.
        SimpleEvent event = new SimpleEvent();
        event.eventType = GO_CONNECT;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResume() {
        // Every resume restarts the scan and clears the list, unless a scan is already running.
        super.onResume();
        //开始扫描
        startScanBle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timeout is removed as well, otherwise it would fire after the pause and update views
        // that may already be unbound.
        stopScanBle();
        //移除等待操作
        mHandler.removeCallbacks(runnable);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to a HomeActivity; any other activity
        // throws ClassCastException here.
        activity = (HomeActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the @BindView fields are null, so any later callback that touches views
        // would fail.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.researchBtn)
    public void onViewClicked() {
        startScanBle();
    }
}
