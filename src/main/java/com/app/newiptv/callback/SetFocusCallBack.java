/*
 * A single no-argument hook; the screen decides which view gets focus.
 */
package com.app.newiptv.callback;

/**
 * Asks the screen to take back focus, e.g. when D-pad LEFT leaves the first item of a row.
 */
public interface SetFocusCallBack {
    void setViewFocusAble();
}
