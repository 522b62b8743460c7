/*
 * T is the element type; page and count come with the result list in onLoadComplete.
 */
package com.app.newiptv.callback;

import java.util.List;

/**
 * Progress of a load whose result is a list of T.
 */
public interface RequestCallback<T> {
    void onLoading(String tag);

    void onLoadComplete(String tag, int page, int count, List<T> result);

    void onFailed(String tag, String msg);
}
