/*
 * Contiguous integer codes 0 to 7 for the scooter's operating state, running from standby through
 * assistance, one int per state.
 */
package com.dalnovel.self_balancingscooters_alpha.protocol;

public class ScooterState {

    public static final int STATE_STANDBY = 0;
    public static final int STATE_FREE = 1;
    public static final int STATE_DRIVERING = 2;
    public static final int STATE_LOCKED = 3;
    public static final int STATE_PROTECT = 4;
    public static final int STATE_CALIBRATION = 5;
    public static final int STATE_OUTAGE = 6;
    public static final int STATE_ASSISTANCE = 7;
}
