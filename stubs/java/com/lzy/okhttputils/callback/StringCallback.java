/*
 * Stand-in for the unserved com.lzy okhttputils library: a callback that receives the response
 * body as text.
 */
package com.lzy.okhttputils.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(Response response) throws Exception {
        return response.body().string();
    }
}
