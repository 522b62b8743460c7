/*
 * Keeps a list and a callback for recent items, but loadData sends no request and never invokes
 * the callback.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.LatelyBean;
import com.app.newiptv.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class LatelyHelper {
    private List<LatelyBean> latelyList = new ArrayList<>();
    private RequestCallback callback;

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void loadData(String url) {
        for (int i = 0; i < 20; i++) {
        }
    }
}
