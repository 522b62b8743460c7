/*
 * data is typed Object, so each caller casts it to the bean or list its request yields.
 */
package com.app.newiptv.callback;

/**
 * Progress of a load whose result is one object, a bean or a list, handed over as data.
 */
public interface IRequestCallback {
    void onLoading(String message);

    void onLoadComplete(String message, int code, int count, Object data);

    void onFailed(String message, String errorMessage);
}
