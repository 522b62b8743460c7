/*
 * Stand-in for the unserved com.lzy okhttputils library: the callback of a request. onSuccess and
 * onError run on the main looper; convertResponse runs on okhttp's thread.
 */
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * There are no onBefore or onAfter hooks here, though the library's callback has both around each
 * request.
 */
public abstract class AbsCallback<T> {

    /** Turns a 2xx response into the result; called off the main thread. */
    public abstract T convertResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * response is null when no HTTP answer arrived (connection failure); otherwise it is the
     * non-2xx answer, or the answer whose body could not be read.
     */
    public void onError(Call call, Response response, Exception e) {
    }
}
