/*
 * Receives a request's outcome: parseNetworkResponse turns the response into T on OkHttp's worker
 * thread, then onResponse or onError runs on the main thread through OkHttpUtils.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T>
{
    /**
     * 下载进度，主线程回调
     */
    public void inProgress(float progress, long total, int id)
    {

    }

    /**
     * 在子线程中解析响应
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
