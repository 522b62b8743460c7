/*
 * Stand-in for the unserved DKVideoPlayer library (com.dueeeke.videocontroller): the on-demand
 * control bar. The app drives its views itself, so they are public: a thin progress line at the
 * bottom, and a bottom bar with a seek bar that starts hidden.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

public class VodControlView extends FrameLayout {

    public LinearLayout mBottomContainer;
    public SeekBar mVideoProgress;
    public ProgressBar mBottomProgress;

    /**
     * Nothing here moves either bar or shows the bottom bar, unlike the library's control view,
     * which updates them from playback progress itself.
     */
    public VodControlView(Context context) {
        super(context);
        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setVisibility(GONE);
        mVideoProgress = new SeekBar(context);
        mBottomContainer.addView(mVideoProgress,
                new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mBottomContainer,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mBottomProgress,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
