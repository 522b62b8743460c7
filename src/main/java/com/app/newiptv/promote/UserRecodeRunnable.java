/*
 * Reports a played video by posting a JSON body with its id and play type to the given URL, and
 * ignores both the reply and any failure.
 */
package com.app.newiptv.promote;

import android.text.TextUtils;

import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.OkGoUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRecodeRunnable {

    public void loadData(String url, String videoid, String playtype) {
        // Both handlers are empty, so the caller gets no result or error from this request.
        OkGoUtil okGo = new OkGoUtil<String>(String.class, OkGoUtil.TYPE_STRING, new IRequestLisenter() {
            @Override
            public void onSuccessData(RequestDto request) {
            }

            @Override
            public void onErrer(int code, String error) {
            }
        });
        APPLog.printInfo("id:" + videoid + " type:" + playtype);
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(videoid)) {
                // The id key is left out when videoid is null or empty, while type is always
                // added.
                body.accumulate("id", videoid);
            }
            body.accumulate("type", playtype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        okGo.postJson(url, body.toString());
    }


}
