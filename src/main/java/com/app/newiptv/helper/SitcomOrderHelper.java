/*
 * Fetches program details as a single object by POST. It hands the parsed ProgramBean.DataBean
 * directly to the callback, or the error code as text on failure.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.ProgramBean;
import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.bean.SitcomInfos;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.utils.OkGoUtil;

import java.util.ArrayList;
import java.util.List;

public class SitcomOrderHelper {

    /**
     * Overwritten on each success; holds null when the response carried no data.
     */
    private ProgramBean.DataBean detailsBean;

    private List<List<SitcomInfos>> sitcomInfoLists = new ArrayList<>();

    private IRequestCallback callback;

    public void setCallback(IRequestCallback callback) {
        this.callback = callback;
    }

    public void loadData(String url) {

        new OkGoUtil<ProgramBean.DataBean>(ProgramBean.DataBean.class, OkGoUtil.TYPE_DATA, new IRequestLisenter<ProgramBean.DataBean>() {
            @Override
            public void onSuccessData(RequestDto<ProgramBean.DataBean> requestDto) {
                detailsBean = requestDto.getData();
                if (callback != null) {
                    // Both numeric arguments are 0, and the listener receives the object itself
                    // rather than a list.
                    callback.onLoadComplete("", 0, 0, detailsBean);
                }
            }

            @Override
            public void onErrer(int code, String errerMsg) {
                if (callback != null) {
                    callback.onFailed("" + code, errerMsg);
                }
            }
        }).requestPost( url);
    }
}
