/*
 * Stand-in for the unserved DKVideoPlayer library (com.dueeeke.videoplayer): gives the one
 * process-wide VideoViewConfig.
 */
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    private static final VideoViewConfig CONFIG = new VideoViewConfig();

    private VideoViewManager() {
    }

    /**
     * This always returns the same default instance, since there is no setConfig here to replace
     * it.
     */
    public static VideoViewConfig getConfig() {
        return CONFIG;
    }
}
