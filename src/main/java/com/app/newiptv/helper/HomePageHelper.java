/*
 * Requests the home page content as a single object by POST and forwards the parsed HomePageBean
 * to the callback, with 0 for both numeric arguments.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.HomePageBean;
import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.OkGoUtil;

public class HomePageHelper {

    private HomePageBean homePageBean;

    private IRequestCallback callback;

    public void setCallback(IRequestCallback callback) {
        this.callback = callback;
    }

    public void loadData(String url) {
        new OkGoUtil<HomePageBean>(HomePageBean.class, OkGoUtil.TYPE_DATA, new IRequestLisenter<HomePageBean>() {
            @Override
            public void onSuccessData(RequestDto<HomePageBean> requestDto) {
                // A null DTO or an unset callback skips delivery, but the response is still logged
                // below. getData may still be null when it is forwarded.
                if (callback != null&&requestDto!=null) {
                    callback.onLoadComplete("", 0, 0, requestDto.getData());
                }
                // Runs on every success, so a null DTO is logged as "null".
                APPLog.printInfo("dto==>:"+requestDto);
            }

            @Override
            public void onErrer(int code, String errerMsg) {

            }
        }).requestPost( url);
    }
}
