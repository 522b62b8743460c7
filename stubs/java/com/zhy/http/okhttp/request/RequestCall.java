/*
 * Stand-in for the unserved com.zhy okhttputils library: a built request. execute sends it
 * asynchronously through the client given to initClient and posts the outcome to the main looper.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class RequestCall {

    /** The callback id the app receives; it never sets one. */
    private static final int ID = 0;

    protected abstract okhttp3.Request createRequest();

    /**
     * No onBefore or onAfter is called and there are no per-call timeouts here, while the
     * library's RequestCall takes connTimeOut, readTimeOut and writeTimeOut and calls those hooks
     * around the request.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final Call call;
        try {
            call = utils.getOkHttpClient().newCall(createRequest());
        } catch (final RuntimeException e) {
            // A URL okhttp refuses is reported like a failed request.
            deliverError(utils, null, e, callback);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(utils, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(utils, call,
                                new IOException("request failed, response code " + response.code()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    utils.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    deliverError(utils, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(OkHttpUtils utils, final Call call, final Exception e,
                                     final Callback<?> callback) {
        utils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
