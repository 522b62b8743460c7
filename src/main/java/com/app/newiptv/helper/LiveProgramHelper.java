/*
 * Sends one POST through OkGoUtil, which parses the answer's data as a Program, and passes the
 * outcome to the callback given by setCallback. The callback is read when the answer arrives, so
 * it has to be set by then; while it is null, both success and failure are dropped.
 */
package com.app.newiptv.helper;

import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.bean.allchannels.Program;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.utils.OkGoUtil;

/**
 * Loads one channel with its programme guide (/api/v1/live/{id}) and reports it as a Program.
 * An unknown channel answers data null, which is not reported.
 */
public class LiveProgramHelper {

    private IRequestCallback callback;

    public void setCallback(IRequestCallback callback) {
        this.callback = callback;
    }

    public void loadData(String url) {
        new OkGoUtil<Program>(Program.class, OkGoUtil.TYPE_DATA, new IRequestLisenter<Program>() {
            @Override
            public void onSuccessData(RequestDto<Program> requestDto) {
                if (requestDto != null && callback != null && requestDto.getData() != null) {
                    // The answer itself, the callback and the data must all be non-null; otherwise
                    // the caller hears neither onLoadComplete nor onFailed.
                    callback.onLoadComplete("", 0, 1, requestDto.getData());
                }
            }

            @Override
            public void onErrer(int code, String errerMsg) {
                if (callback != null) {
                    // The numeric code is turned into text for onFailed's first argument, e.g. 404
                    // becomes "404".
                    callback.onFailed("" + code, errerMsg);
                }
            }
        }).requestPost(url);
    }
}
