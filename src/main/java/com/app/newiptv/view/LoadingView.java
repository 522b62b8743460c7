/*
 * A spinner overlay built in code and hidden until show. show attaches it once, full size, to
 * android.R.id.content; after that it only switches visibility. dismiss hides it but leaves it
 * attached for the next show.
 */
package com.app.newiptv.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Spinner centred over the activity's content while the player prepares. It lays itself over
 * the content on the first show and takes no focus, so the activity keeps its D-pad keys.
 */
public class LoadingView extends FrameLayout {

    public LoadingView(Context context) {
        super(context);
        ProgressBar bar = new ProgressBar(context);
        bar.setFocusable(false);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setFocusable(false);
        setVisibility(GONE);
    }

    public void show() {
        // Only an Activity context gives a content view; otherwise show only sets the view
        // visible, which puts nothing on screen while it has no parent.
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
            // Added as the last child, so it draws above the existing content.
            content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
