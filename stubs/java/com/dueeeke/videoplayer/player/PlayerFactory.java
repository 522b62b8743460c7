/*
 * Stand-in for the unserved DKVideoPlayer library (com.dueeeke.videoplayer): the type of the
 * decoder choice kept in VideoViewConfig. No decoder exists in the stand-in.
 */
package com.dueeeke.videoplayer.player;

/**
 * No createPlayer method is declared here, though the library's factory requires one of each
 * subclass.
 */
public abstract class PlayerFactory {
}
