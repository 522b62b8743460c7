/*
 * Receives the outcome of an AuthRunnable login.
 */
package com.app.newiptv.promote;

public interface AuthCallBack {
    void completeUpdateInfo();

    void error();
}
