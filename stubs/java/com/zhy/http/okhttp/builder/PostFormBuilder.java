/*
 * Stand-in for the unserved com.zhy okhttputils library: a POST of its params as a form (the
 * URL's own query stays as it is). A null value is left out of the form.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * The form is always urlencoded here, while the library's builder sends multipart once files
     * are added with addFile.
     */
    @Override
    public RequestCall build() {
        final String target = url;
        final LinkedHashMap<String, String> form = new LinkedHashMap<>(params);
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                FormBody.Builder body = new FormBody.Builder();
                for (Map.Entry<String, String> param : form.entrySet()) {
                    if (param.getValue() != null) {
                        body.add(param.getKey(), param.getValue());
                    }
                }
                return new Request.Builder().url(target).post(body.build()).build();
            }
        };
    }
}
