/*
 * Parameters for a request builder: set a whole map or add one pair, returning the builder.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    public abstract OkHttpRequestBuilder params(Map<String, String> params);

    public abstract OkHttpRequestBuilder addParams(String key, String val);
}
