/*
 * Stand-in for the unserved com.lzy okhttputils library: the chained request shared by GET and
 * POST. execute builds the okhttp3 request at once, sends it asynchronously and hands the result
 * to the callback on the main looper.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpHeaders;
import com.lzy.okhttputils.model.HttpParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * There is no tag here, so a call cannot be cancelled through OkHttpUtils as the library allows.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    private final HttpHeaders headers = new HttpHeaders();
    private long connectTimeout;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return self();
    }

    public R params(HttpParams params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    /**
     * Only the connect timeout can be set per request here, while the library's request also takes
     * readTimeOut and writeTimeOut.
     */
    public R connTimeOut(long millis) {
        connectTimeout = millis;
        return self();
    }

    /** Builds the okhttp3 request with the URL, params and body of this request type. */
    protected abstract Request.Builder createRequest();

    /**
     * No cache mode is consulted and no onBefore or onAfter is called here, while the library's
     * execute does both around the network call.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call;
        try {
            Request.Builder builder = createRequest();
            for (Map.Entry<String, String> header : headers.entries()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            OkHttpClient client = utils.getOkHttpClientBuilder().build();
            if (connectTimeout > 0) {
                client = client.newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).build();
            }
            call = client.newCall(builder.build());
        } catch (final RuntimeException e) {
            // A URL or header okhttp refuses: reported like a failure without a response.
            utils.getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                }
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    final IOException e = new IOException("HTTP " + response.code() + " " + response.message());
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, response, e);
                        }
                    });
                    return;
                }
                try {
                    final T result = callback.convertResponse(response);
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                        }
                    });
                } catch (final Exception e) {
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, response, e);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
