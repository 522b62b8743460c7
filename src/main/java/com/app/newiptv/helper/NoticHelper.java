/*
 * Downloads notice texts in array mode and copies the first one or two into static marquee strings
 * in Contast. It then passes the whole list to the callback. The request goes to a fixed endpoint;
 * the url argument is not read.
 */
package com.app.newiptv.helper;

import com.app.newiptv.activity.Contast;
import com.app.newiptv.bean.MarqueeBean;
import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.utils.OkGoUtil;

import java.util.ArrayList;
import java.util.List;

public class NoticHelper {

    /**
     * Replaced by the last response's list.
     */
    private List<MarqueeBean> marqueeBeen = new ArrayList<>();

    private IRequestCallback callBack;

    public void setCallback(IRequestCallback callback) {
        this.callBack = callback;
    }

    public void loadData(String url) {
        new OkGoUtil<MarqueeBean>(MarqueeBean.class, OkGoUtil.TYPE_ARRAY, new IRequestLisenter<MarqueeBean>() {
            @Override
            public void onSuccessData(RequestDto<MarqueeBean> requestDto) {
                marqueeBeen = requestDto.getList();
                // Exactly one item sets only the home marquee, and exactly two also set the
                // channel marquee. Any other count, including zero or three, leaves both strings
                // unchanged. For example, contents "a","b" give HOME "a" and CHANNEL "b".
                if (marqueeBeen.size() == 1) {
                    Contast.HOME_MARQUEE = marqueeBeen.get(0).getContent();
                } else if (marqueeBeen.size() == 2) {
                    Contast.HOME_MARQUEE = marqueeBeen.get(0).getContent();
                    Contast.CHANNEL_MARQUEE = marqueeBeen.get(1).getContent();
                }
                // The static strings are written before the callback, so the listener sees the
                // updated text.
                if (callBack != null) {
                    callBack.onLoadComplete("", 0, marqueeBeen.size(), marqueeBeen);
                }

            }

            @Override
            public void onErrer(int code, String errerMsg) {

            }
        }).requestPost( "https://www.vod.example/inc/apijson.php?/api/v1/advert");
    }
}
