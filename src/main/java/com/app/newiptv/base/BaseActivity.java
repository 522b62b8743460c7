/*
 * Shared start-up for activities that play video in a VideoView subtype T: subclasses supply the
 * layout id and do their view setup in initView.
 */
package com.app.newiptv.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.dueeeke.videoplayer.player.VideoView;

/**
 * Base of the player screen. onCreate sets the layout from getLayoutResId and then calls
 * initView. The subclass assigns mVideoView itself, pauses it in its own onStop and releases it in
 * its own onDestroy.
 */
public abstract class BaseActivity<T extends VideoView> extends Activity {
    protected T mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this window shows video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(getLayoutResId());
        // Runs after setContentView, so findViewById inside initView already sees the layout's
        // views.
        initView();
    }

    protected abstract int getLayoutResId();

    protected void initView() {
    }
}
