/*
 * Sends a request with any method name. The body is the given requestBody if there is one,
 * otherwise non-null content as UTF-8 plain text, otherwise null. OkHttp's method throws
 * IllegalArgumentException for a null body on POST or PUT and for any body on GET or HEAD.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 其他方法的请求（HeadBuilder 用它发 HEAD）
 */
public class OtherRequest extends OkHttpRequest
{
    private RequestBody requestBody;
    private String method;
    private String content;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag, Map<String, String> params, Map<String, String> headers, int id)
    {
        super(url, tag, params, headers, id);
        this.requestBody = requestBody;
        this.method = method;
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        if (requestBody == null && content != null)
        {
            return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody)
    {
        return builder.method(method, requestBody).build();
    }
}
