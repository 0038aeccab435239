/*
 * Carries an integer event type and an untyped payload in two public fields.
 */
package com.dalnovel.self_balancingscooters_alpha.event;

public class SimpleEvent {

    public int eventType;
    public Object data;
}
