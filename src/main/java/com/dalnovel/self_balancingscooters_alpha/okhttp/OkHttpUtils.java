/*
 * Holds the one shared OkHttpClient and a main-thread Handler, and runs the requests that the
 * static get(), post() and postString() builders produce. RequestCall.execute creates the Call and
 * hands it to execute here, which enqueues it. On OkHttp's worker thread the status is checked and
 * the Callback parses the body, and then the outcome is posted to the main thread. Every request
 * goes through an interceptor that can redirect it to another server named in a system property.
 * cancelTag cancels calls by their request tag, and the cancel check also drops callbacks that are
 * still pending.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.dalnovel.self_balancingscooters_alpha.okhttp.builder.GetBuilder;
import com.dalnovel.self_balancingscooters_alpha.okhttp.builder.PostFormBuilder;
import com.dalnovel.self_balancingscooters_alpha.okhttp.builder.PostStringBuilder;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.Callback;
import com.dalnovel.self_balancingscooters_alpha.okhttp.request.RequestCall;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求入口：get()/post()/postString() 构建请求，结果在主线程回调。
 * 系统属性 app.server（如 http://127.0.0.1:8089）设置时，每个请求的 scheme、host、port 换成它的。
 */
public class OkHttpUtils
{
    /**
     * Volatile so that the double-checked lock in getInstance never hands a half-built instance to
     * another thread.
     */
    private volatile static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpUtils()
    {
        mOkHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor()
        {
            @Override
            public Response intercept(Chain chain) throws IOException
            {
                Request request = chain.request();
                // Read on every request, so setting or clearing the property takes effect without
                // rebuilding the client.
                String server = System.getProperty("app.server");
                if (server != null)
                {
                    HttpUrl base = HttpUrl.get(server);
                    HttpUrl url = request.url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        }).build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance()
    {
        if (mInstance == null)
        {
            synchronized (OkHttpUtils.class)
            {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two clients.
                if (mInstance == null)
                {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient()
    {
        return mOkHttpClient;
    }

    public Handler getDelivery()
    {
        return mDelivery;
    }

    public static GetBuilder get()
    {
        return new GetBuilder();
    }

    public static PostStringBuilder postString()
    {
        return new PostStringBuilder();
    }

    public static PostFormBuilder post()
    {
        return new PostFormBuilder();
    }

    public void execute(final RequestCall requestCall, final Callback callback)
    {
        final int id = requestCall.getOkHttpRequest().getId();
        requestCall.getCall().enqueue(new okhttp3.Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                try
                {
                    // isSuccessful covers codes 200 to 299; a 404 reaches onError as an
                    // IOException whose message ends in 404.
                    if (!response.isSuccessful())
                    {
                        sendFailResultCallback(call, new IOException("request failed, response's code is: " + response.code()), callback, id);
                        return;
                    }
                    // Parsing runs here on OkHttp's worker thread, before the body is closed
                    // below; an exception thrown by it is reported through onError.
                    Object o = callback.parseNetworkResponse(response, id);
                    sendSuccessResultCallback(call, o, callback, id);
                } catch (Exception e)
                {
                    sendFailResultCallback(call, e, callback, id);
                } finally
                {
                    // Closing releases the connection, so a callback must read the body inside
                    // parseNetworkResponse and not later.
                    response.close();
                }
            }
        });
    }

    /**
     * 被 cancelTag 取消的请求不再回调（界面已关闭）
     */
    private void sendFailResultCallback(final Call call, final Exception e, final Callback callback, final int id)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked at delivery time on the main thread, so a call that is cancelled after
                // its result arrived still gets no callback.
                if (!call.isCanceled())
                {
                    callback.onError(call, e, id);
                }
            }
        });
    }

    private void sendSuccessResultCallback(final Call call, final Object object, final Callback callback, final int id)
    {
        mDelivery.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!call.isCanceled())
                {
                    callback.onResponse(object, id);
                }
            }
        });
    }

    /**
     * 取消 tag 相同的排队中和执行中的请求
     */
    public void cancelTag(Object tag)
    {
        // Queued and running calls are both scanned, so a call that has not started yet is stopped
        // too; tags are matched with equals.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls())
        {
            if (tag.equals(call.request().tag()))
            {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls())
        {
            if (tag.equals(call.request().tag()))
            {
                call.cancel();
            }
        }
    }
}
