/*
 * Runs a search by POST in array mode and reports the result list with its size. On failure it
 * reports the error code as text.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.bean.SearchResultBean;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.utils.OkGoUtil;

public class SearchHelper {

    private RequestCallback callback;

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void loadData(String url) {
        // A null or empty url returns at once; no request is sent and the callback is never
        // called.
        if (url == null || "".equals(url)) {
            return;
        }
        new OkGoUtil<SearchResultBean.DataBean.ListBean>(SearchResultBean.DataBean.ListBean.class, OkGoUtil.TYPE_ARRAY, new IRequestLisenter<SearchResultBean.DataBean.ListBean>() {
            @Override
            public void onSuccessData(RequestDto<SearchResultBean.DataBean.ListBean> dto) {
                if (dto != null && callback != null) {
                    // The count is the number of results; for example, 12 hits gives 12.
                    callback.onLoadComplete("", 0, dto.getList().size(), dto.getList());
                }

            }

            @Override
            public void onErrer(int code, String errerMsg) {
                if (callback != null) {
                    // The numeric code becomes text, so 500 is passed as "500".
                    callback.onFailed("" + code, errerMsg);
                }
            }
        }).requestPost( url);
    }
}
