/*
 * Stand-in for the unserved com.zhy okhttputils library: the chained builder shared by GET and
 * POST; build() turns it into a RequestCall.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

/**
 * Only the URL is held here, while the library's builder also takes a tag, headers, params and an
 * id.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected String url;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    public abstract RequestCall build();
}
