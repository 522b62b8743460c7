/*
 * Stand-in for the unserved DKVideoPlayer library (com.dueeeke.videoplayer): its debug log.
 */
package com.dueeeke.videoplayer.util;

import android.util.Log;

public final class L {

    private static final String TAG = "DKPlayer";

    private L() {
    }

    /**
     * Every message is logged here, while the library's L logs only when its debug flag is on.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
