/*
 * Declares an empty event type with no fields, told apart only by its class.
 */
package com.dalnovel.self_balancingscooters_alpha.event;

public class GuideEvent {
}
