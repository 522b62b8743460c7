/*
 * Requests one program's details by POST in single-object mode and reports them to the callback
 * wrapped in a list. On failure it forwards the error code as text.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.ProgramBean;
import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.utils.OkGoUtil;

import java.util.ArrayList;
import java.util.List;

public class PalayDetailHelper {
    /**
     * Never cleared, so each successful load appends one entry. After two loads the callback
     * receives two items, older first.
     */
    private List<ProgramBean.DataBean> playDetailsBeanList = new ArrayList<>();
    private RequestCallback callBack;

    public void setCallback(RequestCallback callback) {
        this.callBack = callback;
    }

    public void loadDetailsData(String url) {
        new OkGoUtil<>(ProgramBean.DataBean.class, OkGoUtil.TYPE_DATA, new IRequestLisenter<ProgramBean.DataBean>() {
            @Override
            public void onSuccessData(RequestDto<ProgramBean.DataBean> dto) {
                ProgramBean.DataBean dataBean = dto.getData();
                // Added even when the response data is null.
                playDetailsBeanList.add(dataBean);

                if (callBack != null) {
                    // Passes 0 rather than the list size as the count.
                    callBack.onLoadComplete("", 0, 0, playDetailsBeanList);
                }
            }

            @Override
            public void onErrer(int code, String errerMsg) {
                if (callBack != null) {
                    callBack.onFailed("" + code, errerMsg);
                }
            }
        }).requestPost(url);
    }
}
