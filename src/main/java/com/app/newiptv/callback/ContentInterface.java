/*
 * Both methods take a request address and report through the given ContentCallback.
 */
package com.app.newiptv.callback;

/**
 * The service calls that answer a ContentCallback; AHservice implements them.
 */
public interface ContentInterface {
    void loadRecommendData(String url, ContentCallback callback);

    void loadTestRecycleItem(String url, ContentCallback callback);
}
