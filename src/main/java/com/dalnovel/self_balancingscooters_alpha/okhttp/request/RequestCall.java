/*
 * Pairs a built request with the OkHttp Call made for it; execute creates the Call first, because
 * OkHttpUtils.execute reads it through getCall.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.request;

import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.Callback;

import okhttp3.Call;

public class RequestCall
{
    private OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request)
    {
        this.okHttpRequest = request;
    }

    public void execute(Callback callback)
    {
        // Each execute makes a new Call from a freshly generated Request.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall()
    {
        return call;
    }

    public OkHttpRequest getOkHttpRequest()
    {
        return okHttpRequest;
    }
}
