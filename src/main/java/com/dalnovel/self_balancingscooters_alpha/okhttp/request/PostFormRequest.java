/*
 * Turns form fields and files into a POST body. Fields alone become an
 * application/x-www-form-urlencoded body. With files, the fields come first as multipart form-data
 * parts, and each file follows as its own part.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.request;

import com.dalnovel.self_balancingscooters_alpha.okhttp.builder.PostFormBuilder;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 无文件时提交表单，有文件时提交 multipart
 */
public class PostFormRequest extends OkHttpRequest
{
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostFormBuilder.FileInput> files, int id)
    {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        // With no files and no params the form body is empty, but the request is still a POST.
        if (files.isEmpty())
        {
            // This local builder hides the inherited request builder, which buildRequest uses
            // later.
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null)
            {
                for (Map.Entry<String, String> param : params.entrySet())
                {
                    builder.add(param.getKey(), param.getValue());
                }
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null)
        {
            for (Map.Entry<String, String> param : params.entrySet())
            {
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (PostFormBuilder.FileInput fileInput : files)
        {
            // Guessed from the file name's extension, so photo.jpg gives image/jpeg; a name with
            // no known extension falls back to application/octet-stream.
            String contentType = URLConnection.guessContentTypeFromName(fileInput.filename);
            if (contentType == null)
            {
                contentType = "application/octet-stream";
            }
            // The file is read when the body is written out during the call, not here.
            RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), fileInput.file);
            builder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
        }
        return builder.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody)
    {
        // The inherited builder already holds URL, tag and headers; post adds the method and body.
        return builder.post(requestBody).build();
    }
}
