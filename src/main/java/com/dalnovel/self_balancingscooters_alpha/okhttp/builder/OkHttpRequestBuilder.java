/*
 * Shared fluent setters for the request builders; T is the concrete builder, so chained calls keep
 * its own methods such as addParams or content.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.builder;

import com.dalnovel.self_balancingscooters_alpha.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder>
{
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;
    protected int id;

    public T url(String url)
    {
        this.url = url;
        // Unchecked cast; it holds as long as each subclass passes itself as T.
        return (T) this;
    }

    public T tag(Object tag)
    {
        this.tag = tag;
        return (T) this;
    }

    public T addHeader(String key, String val)
    {
        // Headers keep insertion order, and adding the same key again replaces the earlier value.
        if (this.headers == null)
        {
            headers = new LinkedHashMap<>();
        }
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
