/*
 * Stand-in for the unserved com.zhy okhttputils library: a GET of the URL as given.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    /**
     * No params, headers or id are added here, while the library's GetBuilder appends addParams
     * values to the URL.
     */
    @Override
    public RequestCall build() {
        final String target = url;
        return new RequestCall() {
            @Override
            protected Request createRequest() {
                return new Request.Builder().url(target).get().build();
            }
        };
    }
}
