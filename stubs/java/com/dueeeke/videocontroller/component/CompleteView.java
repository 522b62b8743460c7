/*
 * Stand-in for the unserved DKVideoPlayer library (com.dueeeke.videocontroller): the layer shown
 * when playback has ended. The app only adds it; it stays hidden.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Nothing here ever shows this layer, unlike the library's CompleteView, which turns visible when
 * playback completes.
 */
public class CompleteView extends FrameLayout {

    public CompleteView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
