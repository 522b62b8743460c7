/*
 * onSuccessData gets the whole RequestDto; onErrer gets only a code and a message.
 */
package com.app.newiptv.callback;

import com.app.newiptv.bean.RequestDto;

/**
 * Told by OkGoUtil of a parsed answer or of a failure code.
 */
public interface IRequestLisenter<T> {
    void onSuccessData(RequestDto<T> requestDto);

    void onErrer(int code, String errerMsg);
}
