/*
 * Loads channel types by POST. It reads the raw response string and parses it with fastjson into
 * ChannelType, then delivers its getData list. Errors follow the same scheme as VodItemHelper. An
 * empty body gives "10001", an exception in parsing or delivery gives "10002", and a network error
 * passes the status code or "10001" when there is no response.
 */
package com.app.newiptv.helper;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.app.newiptv.bean.ChannelType;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.utils.OkGoUtil;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class VodListHelper {


    private IRequestCallback callback;

    public void setCallback(IRequestCallback callback) {
        this.callback = callback;
    }


    public void loadData(String url) {
        // No class or listener is given because the result is handled by the StringCallback below.
        OkGoUtil<ChannelType.DataBean> okGoUtil = new OkGoUtil<>(null, OkGoUtil.TYPE_DATA, null);

        okGoUtil.requestNewPost(url, new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {

                Log.d("tag","----------"+result);
                // Null or empty text skips parsing and is reported as "10001".
                if (!TextUtils.isEmpty(result)) {
                    try {
                        ChannelType channelType = JSON.parseObject(result, ChannelType.class);
                              // A null ChannelType makes this throw; the exception is reported as
                              // "10002".
                              List<ChannelType.DataBean> dataBeans = channelType.getData();
                              if (callback != null) {
                                  // Inside the try, so an exception thrown by the listener leads
                                  // to a second call, onFailed("10002").
                                  callback.onLoadComplete("", 0, 0, dataBeans);
                              }
                    } catch (Exception e) {
                        // Unlike VodItemHelper, no stack trace is printed; only the listener
                        // receives the message.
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
                // Base handling runs before the listener is notified.
                super.onError(call, response, e);
                if (callback != null) {
                    // As in VodItemHelper: the HTTP status code as text, or "10001" with no response.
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
