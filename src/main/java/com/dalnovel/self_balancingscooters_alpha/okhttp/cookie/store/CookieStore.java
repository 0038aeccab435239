/*
 * Cookie storage keyed by HttpUrl: add, look up, list all, remove one or clear, reporting removals
 * as a boolean.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    public void add(HttpUrl uri, List<Cookie> cookie);

    public List<Cookie> get(HttpUrl uri);

    public List<Cookie> getCookies();

    public boolean remove(HttpUrl uri, Cookie cookie);

    public boolean removeAll();

}
