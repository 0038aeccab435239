/*
 * A holder with a single text view for a device name.
 */
package com.dalnovel.self_balancingscooters_alpha.adapter;

import android.widget.TextView;

class ViewHolder {
    TextView deviceName; // 设备名
}
