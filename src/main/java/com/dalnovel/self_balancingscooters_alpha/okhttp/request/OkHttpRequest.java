/*
 * Base of the request kinds: the constructor fills a shared Request.Builder with URL, tag and
 * headers, each subclass supplies body and method, and build wraps this object in a RequestCall
 * whose execute calls generateRequest.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequest
{
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id)
    {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse, so a bad
        // URL already fails when the request object is made.
        builder.url(url).tag(tag);
        if (headers != null)
        {
            for (Map.Entry<String, String> header : headers.entrySet())
            {
                // header replaces any earlier value with the same name.
                builder.header(header.getKey(), header.getValue());
            }
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build()
    {
        return new RequestCall(this);
    }

    public Request generateRequest()
    {
        // The body is made first and then given to the subclass, which sets the method and builds
        // a fresh Request from the shared builder.
        return buildRequest(buildRequestBody());
    }

    public int getId()
    {
        return id;
    }
}
