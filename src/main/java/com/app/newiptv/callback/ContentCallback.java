/*
 * The same three stages as RequestCallback, but fixed to Content results and keyed by the
 * requested keyword.
 */
package com.app.newiptv.callback;

import com.app.newiptv.bean.Content;

import java.util.List;

/**
 * Progress of a load that yields Content items.
 */
public interface ContentCallback {
    void onLoading(String keyword);

    void onLoadComplete(String keyword, int page, int count, List<Content> result);

    void onFailed(String keyword, String msg);
}
