/*
 * Collects the Bluetooth devices a scan reports and feeds them to a ListView. addDevice appends
 * each distinct device in arrival order, getCount and getView render that list, and getDevice maps
 * a tapped row position back to its device. addDevice and clear change the list without telling
 * the view, so the caller must call notifyDataSetChanged afterwards for the rows to update.
 */
package com.dalnovel.self_balancingscooters_alpha.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.R;

import java.util.ArrayList;

/**
 * 扫描到的蓝牙设备列表，每个设备一行，显示设备名
 */
public class LeDeviceListAdapter extends BaseAdapter {

    private ArrayList<BluetoothDevice> mLeDevices = new ArrayList<>();
    private LayoutInflater mInflator;

    public LeDeviceListAdapter(Context context) {
        mInflator = LayoutInflater.from(context);
    }

    /**
     * 同一设备每次广播都会扫描到，只加一次
     */
    public void addDevice(BluetoothDevice device) {
        // BluetoothDevice equality compares hardware addresses, so a repeat advertisement from the
        // same device adds no row.
        if (!mLeDevices.contains(device)) {
            mLeDevices.add(device);
        }
    }

    public BluetoothDevice getDevice(int position) {
        return mLeDevices.get(position);
    }

    public void clear() {
        mLeDevices.clear();
    }

    @Override
    public int getCount() {
        return mLeDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return mLeDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift after clear.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = mInflator.inflate(R.layout.item_device, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.deviceName = (TextView) view.findViewById(R.id.deviceName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // getName can return null for a device with no known name, and the row then shows empty
        // text.
        viewHolder.deviceName.setText(mLeDevices.get(i).getName());
        return view;
    }
}
