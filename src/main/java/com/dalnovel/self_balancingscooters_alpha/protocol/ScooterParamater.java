/*
 * Lock state codes kept as int flags: 0 for UNLOCKET, 1 for LOCKED.
 */
package com.dalnovel.self_balancingscooters_alpha.protocol;

public class ScooterParamater {

    public static final int UNLOCKET = 0;
    public static final int LOCKED = 1;
}
