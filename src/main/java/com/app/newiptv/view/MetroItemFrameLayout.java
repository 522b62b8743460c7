/*
 * A FrameLayout whose constructors all chain to the three-argument one, so the tile is focusable
 * and clickable whether it is inflated or built in code.
 */
package com.app.newiptv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A home tile: focusable and clickable, so the D-pad can reach it and OK opens it. The moving
 * border (MetroViewBorderImpl) is drawn over the focused tile.
 */
public class MetroItemFrameLayout extends FrameLayout {

    public MetroItemFrameLayout(Context context) {
        this(context, null);
    }

    public MetroItemFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MetroItemFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super has applied the XML attributes, so these values override whatever the
        // layout gave.
        setFocusable(true);
        setClickable(true);
    }
}
