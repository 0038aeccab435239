package com.dalnovel.self_balancingscooters_alpha.view;

/**
 * ColorPicker 选中颜色的回调，color 为 ARGB
 */
public interface OnSeekColorListener {
    void onSeekColorListener(int color);
}
