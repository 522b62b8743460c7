/*
 * Stand-in for the unserved com.zhy okhttputils library: the callback of a RequestCall.
 * parseNetworkResponse runs on okhttp's thread; onResponse and onError run on the main looper.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * There are no onBefore, onAfter or inProgress hooks here, which the library's callback offers
 * around a request.
 */
public abstract class Callback<T> {

    /** Turns a 2xx response into the result; called off the main thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
