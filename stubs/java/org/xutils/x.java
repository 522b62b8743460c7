/*
 * Stand-in for the unserved xUtils3 library (org.xutils): the entry point the app uses, init and
 * the HTTP manager for file downloads. Written from the app's calls only.
 */
package org.xutils;

import android.app.Application;

public final class x {

    private static HttpManager httpManager;

    private x() {
    }

    public static synchronized HttpManager http() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    /**
     * init is empty here; xUtils3 stores the application for x.app().
     */
    public static class Ext {

        private Ext() {
        }

        /** Downloads need no context, so there is nothing to set up. */
        public static void init(Application application) {
        }
    }
}
