/*
 * Stand-in for the unserved DKVideoPlayer library (com.dueeeke.videocontroller): the controller
 * layer laid over the video; it holds the control views added to it.
 */
package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class StandardVideoController extends FrameLayout {

    public StandardVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(View... components) {
        // Adds views only; the library also attaches each to playback.
        for (View component : components) {
            addView(component, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
