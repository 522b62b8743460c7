/*
 * Stand-in for the unserved xUtils3 library (org.xutils): the entry point the app uses, init and
 * the HTTP manager for file downloads. Written from the app's calls only.
 */
package org.xutils;

import android.app.Application;

public final class x {

    /** Kept from Ext.init; downloads need no context. */
    private static volatile Application app;
    private static HttpManager httpManager;

    private x() {
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    public static class Ext {

        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }
    }
}
