/*
 * Each method takes a request address and a callback. RequestCallback delivers a typed list with a
 * page and a count, while IRequestCallback delivers one object in data.
 */
package com.app.newiptv.callback;

/**
 * The service calls that load through a helper and answer a RequestCallback or an
 * IRequestCallback; AHservice implements them.
 */
public interface ChannelAllCallback {
    void channelAllCallback(String url, RequestCallback callback);

    void playDetailItemCallback(String url, RequestCallback callback);

    /**
     * Answers through IRequestCallback, unlike the methods above it, so the result arrives as one
     * object.
     */
    void sitcomOderCallback(String url, IRequestCallback callback);

    void latelyCallback(String url, RequestCallback callback);

    void searchCallback(String url, RequestCallback callback);

    void channelDetailCallback(String url, RequestCallback callback);

    void filmDetailCallback(String url, RequestCallback callback);

    void loadLiveListCallback(String url, IRequestCallback callback);

    void loadVodListData(String url, IRequestCallback callback);

    void loadVodItemData(String url, IRequestCallback callback);

    void loadLiveProgramData(String url, IRequestCallback callback);

    void loadHomePagedData(String url, IRequestCallback callback);

    void loadNoticData(String url, IRequestCallback callback);
}
