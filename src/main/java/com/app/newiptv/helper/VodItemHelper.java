/*
 * Loads one VOD item by POST, takes the raw response string and parses it with fastjson into a
 * VodItemBean, delivering the inner VodDataBean. Failures go to onFailed in one of three forms:
 * "10001" for an empty body, "10002" for an exception during parsing or delivery, or the HTTP
 * status code on a network error. Each loadData call creates its own OkGoUtil and StringCallback,
 * so the helper keeps no response state between calls.
 */
package com.app.newiptv.helper;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.app.newiptv.bean.VodItemBean;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.utils.OkGoUtil;
import com.lzy.okhttputils.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

public class VodItemHelper {


    private IRequestCallback callback;

    public void setCallback(IRequestCallback callback) {
        this.callback = callback;
    }


    public void loadData(String url) {
        // Class and listener are null here because the result arrives through the StringCallback
        // handed to requestNewPost.
        OkGoUtil<VodItemBean.VodDataBean> okGoUtil = new OkGoUtil<>(null, OkGoUtil.TYPE_DATA, null);

        okGoUtil.requestNewPost(url, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {
                Log.d("tag","----------"+result);
                // A null or empty body is reported as "10001" instead of being parsed.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        VodItemBean vodItemBean = JSON.parseObject(result, VodItemBean.class);
                        // A null parse result makes getData throw, which the catch below reports
                        // as "10002" with the exception message.
                        VodItemBean.VodDataBean vodDataBean = vodItemBean.getData();
                        if (callback != null) {
                            // Runs inside the try, so an exception thrown by the listener itself
                            // is caught and then also reported to it as onFailed("10002").
                            callback.onLoadComplete("", 0, 0, vodDataBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onFailed("10002", e.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed("10001", "result == null");
                    }
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // The base StringCallback handling runs first, then the listener is told.
                super.onError(call, response, e);
                if (callback != null) {
                    // The HTTP status code is passed as text along with the response message; a failure
                    // without a response (no connection) is passed as "10001" with its own message.
                    if (response != null) {
                        callback.onFailed("" + response.code(), response.message());
                    } else {
                        callback.onFailed("10001", e.getMessage());
                    }
                }
            }
        });

    }
}
