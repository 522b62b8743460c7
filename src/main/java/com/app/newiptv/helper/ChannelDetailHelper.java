/*
 * Loads one channel's details by POST in single-object mode and hands only its live program list
 * to the callback. Nothing is reported when the response, its data or its program list is null, or
 * when no callback is set.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.bean.allchannels.Channel;
import com.app.newiptv.bean.allchannels.Program;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.utils.OkGoUtil;

import java.util.List;

public class ChannelDetailHelper {

    /**
     * Overwritten on each successful response, even when that channel has no program list.
     */
    private Channel channel;
    private RequestCallback callback;

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void loadData(String url) {
        new OkGoUtil<Channel>(Channel.class, OkGoUtil.TYPE_DATA, new IRequestLisenter<Channel>() {
            @Override
            public void onSuccessData(RequestDto<Channel> requestDto) {
                if (requestDto != null) {
                    channel = requestDto.getData();
                    if (channel != null) {
                        // Only the programs from getLives reach the callback; the rest of the
                        // channel object stays in the field.
                        List<Program> programList = channel.getLives();
                        if (callback != null && programList != null) {
                            callback.onLoadComplete("", 0, programList.size(), programList);
                        }

                    }
                }
            }

            @Override
            public void onErrer(int code, String errerMsg) {

            }
        }).requestPost( url);
    }
}
