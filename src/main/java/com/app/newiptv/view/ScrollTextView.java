/*
 * A TextView whose three constructors just pass through; none of the marquee settings are applied
 * until startScroll is called.
 */
package com.app.newiptv.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line notice that scrolls sideways without end. startScroll may come before the text is set
 * and while the view is hidden; the marquee runs whenever the text is wider than the view.
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startScroll() {
        // A marquee needs single-line text; with wrapping, the text never overflows the width it
        // would scroll across.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 means the marquee repeats without limit.
        setMarqueeRepeatLimit(-1);
        // A selected TextView runs its marquee without taking focus from the D-pad.
        setSelected(true);
    }
}
