/*
 * Collects form fields and file parts for a POST; build passes them, with URL, tag and headers, to
 * PostFormRequest, which sends a URL-encoded form when no file was added and multipart otherwise.
 */
package com.dalnovel.self_balancingscooters_alpha.okhttp.builder;

import com.dalnovel.self_balancingscooters_alpha.okhttp.request.PostFormRequest;
import com.dalnovel.self_balancingscooters_alpha.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable
{
    /**
     * Starts empty rather than null, so PostFormRequest can test isEmpty without a null check.
     */
    private List<FileInput> files = new ArrayList<>();

    @Override
    public RequestCall build()
    {
        return new PostFormRequest(url, tag, params, headers, files, id).build();
    }

    public PostFormBuilder addFile(String name, String filename, File file)
    {
        // Files go out in the order they are added, and the same field name may be added more than
        // once.
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public static class FileInput
    {
        /**
         * The multipart field name; filename is what the server receives and also drives the
         * content-type guess.
         */
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file)
        {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }

    @Override
    public PostFormBuilder params(Map<String, String> params)
    {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val)
    {
        if (this.params == null)
        {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
