package com.dalnovel.self_balancingscooters_alpha.util;

import android.os.SystemClock;

/**
 * Tells a tap that comes too soon after the last tap let through.
 */
public class BtnClickUtil {

    private static final long CLICK_INTERVAL = 500;
    private static final long REQUEST_INTERVAL = 1000;

    private static long lastClickTime;
    private static long lastRequestTime;

    /**
     * True within 500 ms of the last call that returned false.
     */
    public static boolean IsFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && time - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * For the buttons that send a request: true within 1 s of the last call that returned false.
     */
    public static boolean IsFastClickRequest() {
        long time = SystemClock.elapsedRealtime();
        if (lastRequestTime > 0 && time - lastRequestTime < REQUEST_INTERVAL) {
            return true;
        }
        lastRequestTime = time;
        return false;
    }
}
