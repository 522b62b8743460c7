/*
 * Stand-in for the unserved DKVideoPlayer library (com.dueeeke.videoplayer): the ExoPlayer
 * decoder choice. Nothing is decoded in the stand-in.
 */
package com.dueeeke.videoplayer.exo;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class ExoMediaPlayerFactory extends PlayerFactory {

    /**
     * The factory makes no player here, unlike the library's, which makes one backed by ExoPlayer.
     */
    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }
}
