/*
 * Posts a request for the live list in array mode. It reports either the parsed list with its size
 * or a failure to the callback.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.LiveListBean;
import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.utils.OkGoUtil;

public class LiveListHelper {

    private IRequestCallback callback;


    public void setCallback(IRequestCallback callback) {
        this.callback = callback;
    }

    public void loadLiveListData(String url) {
        new OkGoUtil<LiveListBean>(LiveListBean.class, OkGoUtil.TYPE_ARRAY, new IRequestLisenter<LiveListBean>() {
            @Override
            public void onSuccessData(RequestDto<LiveListBean> requestDto) {
                // All three checks must pass; a null DTO, a null list or an unset callback drops
                // the result without notice.
                if (requestDto != null && callback != null && requestDto.getList() != null) {
                    callback.onLoadComplete("", 0, requestDto.getList().size(), requestDto.getList());
                }
            }

            @Override
            public void onErrer(int code, String errerMsg) {
                if (callback != null) {
                    // Concatenating with "" turns the numeric code into text; for example, 404
                    // becomes "404".
                    callback.onFailed("" + code,errerMsg);
                }
            }
        }).requestPost(url);
    }
}
