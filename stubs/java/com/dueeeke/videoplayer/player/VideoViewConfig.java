/*
 * Stand-in for the unserved DKVideoPlayer library (com.dueeeke.videoplayer): the player settings.
 * The app sets mPlayerFactory by reflection; the stand-in VideoView renders nothing, so it is only
 * kept.
 */
package com.dueeeke.videoplayer.player;

public class VideoViewConfig {

    /**
     * No builder sets this field here, unlike the library's config, which comes from
     * VideoViewConfig.newBuilder().
     */
    private PlayerFactory mPlayerFactory;
}
