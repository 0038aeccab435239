/*
 * Marks a type that exposes its CookieStore to callers.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.cookie.store;

public interface HasCookieStore {
    public CookieStore getCookieStore();
}
