/*
 * Collects GET parameters and, on build, encodes them into the URL's query string before it makes
 * a GetRequest, so the request itself carries no body.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.builder;

import com.dalnovel.self_balancingscooters_alpha.okhttp.request.GetRequest;
import com.dalnovel.self_balancingscooters_alpha.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable
{
    @Override
    public RequestCall build()
    {
        // With no parameters set, the URL is passed on as given.
        if (params != null)
        {
            url = appendParams(url, params);
        }
        return new GetRequest(url, tag, params, headers, id).build();
    }

    /**
     * 把参数编码后拼到 url 的查询串上
     */
    protected String appendParams(String url, Map<String, String> params)
    {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet())
        {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public GetBuilder params(Map<String, String> params)
    {
        // The given map itself is kept, so later addParams calls put into it.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val)
    {
        if (this.params == null)
        {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
