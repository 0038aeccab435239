/*
 * Called by IosStyleDialog after it dismisses itself on a confirm tap.
 */
package com.dalnovel.self_balancingscooters_alpha.dialog;

/**
 * IosStyleDialog 点击确定的回调
 */
public interface OnConfirmedListener {
    void onConfirmed();
}
