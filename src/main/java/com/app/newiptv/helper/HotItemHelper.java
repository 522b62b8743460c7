/*
 * Fetches the hot item list by POST in array mode, using the same item type as search results. It
 * passes the list and its size to the callback.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.bean.SearchResultBean;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.utils.OkGoUtil;

import java.util.ArrayList;
import java.util.List;

public class HotItemHelper {
    /**
     * Replaced by each successful response's list.
     */
    private List<SearchResultBean.DataBean.ListBean> hotItemList = new ArrayList<>();
    private RequestCallback callBack;

    public void setCallback(RequestCallback callback) {
        this.callBack = callback;
    }

    public void loadData(String url) {
        new OkGoUtil<SearchResultBean.DataBean.ListBean>(SearchResultBean.DataBean.ListBean.class, OkGoUtil.TYPE_ARRAY, new IRequestLisenter<SearchResultBean.DataBean.ListBean>() {
            @Override
            public void onSuccessData(RequestDto<SearchResultBean.DataBean.ListBean> requestDto) {

                // Stored even when no callback is set, so the field always reflects the latest
                // response.
                hotItemList = requestDto.getList();
                if (callBack != null) {
                    // The count is the list size; for example, 8 items gives 8.
                    callBack.onLoadComplete("", 0, hotItemList.size(), hotItemList);
                }
            }

            @Override
            public void onErrer(int code, String errerMsg) {

            }
        }).requestPost( url);
    }
}
