/*
 * Holds a callback and an empty Content list; loadData has an empty body, so it makes no request
 * and never calls the callback.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.Content;
import com.app.newiptv.callback.ContentCallback;

import java.util.ArrayList;
import java.util.List;

public class TestRecycleHelper {


    private List<Content> testRecycleList = new ArrayList<>();

    private ContentCallback callback;

    public void setCallback(ContentCallback callback) {
        this.callback = callback;
    }

    public void loadData(String url) {
    }
}
