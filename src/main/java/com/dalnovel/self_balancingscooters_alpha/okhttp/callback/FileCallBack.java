/*
 * Streams the response body into a file, posting a progress update after each chunk, and returns
 * that file as the parse result.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.callback;

import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 把响应体写入 destFileDir/destFileName，边写边在主线程回调 inProgress
 */
public abstract class FileCallBack extends Callback<File>
{
    private String destFileDir;
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName)
    {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception
    {
        File dir = new File(destFileDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the server sends no length, and the reported fraction is then
        // negative.
        final long total = response.body().contentLength();
        long sum = 0;
        // Each read of up to 2048 bytes posts one update: with total 4096, two full reads report
        // 0.5 and then 1.0.
        byte[] buf = new byte[2048];
        int len;
        InputStream is = response.body().byteStream();
        // Opening truncates, so an existing file of that name is overwritten. If this throws, the
        // body stream is still closed by response.close in OkHttpUtils.
        FileOutputStream fos = new FileOutputStream(file);
        try
        {
            while ((len = is.read(buf)) != -1)
            {
                fos.write(buf, 0, len);
                sum += len;
                // Copied into a final local because the runnable runs later and must report this
                // chunk's sum.
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        inProgress(finalSum * 1.0f / total, total, id);
                    }
                });
            }
            fos.flush();
        } finally
        {
            fos.close();
            is.close();
        }
        return file;
    }
}
