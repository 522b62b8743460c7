/*
 * Owns the border view and its handler. attachTo puts the border, hidden and 0x0, into the
 * window's content frame, or into root when no such frame is found. It then tells the handler
 * which subtree to watch and registers the handler for global focus changes on root's view tree.
 */
package com.app.newiptv.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * A border view that moves over whichever view inside the attached root has focus. The border is
 * laid over the whole window content, above the tiles; its handler (getViewBorder) runs the moves.
 */
public class MetroViewBorderImpl<T extends View> {
    private final T view;
    private final MetroViewBorderHandler handler;

    public MetroViewBorderImpl(T borderView) {
        view = borderView;
        handler = new MetroViewBorderHandler(borderView);
    }

    public void setBackgroundResource(int resId) {
        view.setBackgroundResource(resId);
    }

    public void attachTo(ViewGroup root) {
        View content = root.getRootView().findViewById(android.R.id.content);
        // In the fallback the border is added among root's own children, at the end of them.
        ViewGroup container = content instanceof ViewGroup ? (ViewGroup) content : root;
        view.setVisibility(View.INVISIBLE);
        // MarginLayoutParams are required, since the handler moves and sizes the border through
        // these margins.
        container.addView(view, new ViewGroup.MarginLayoutParams(0, 0));
        handler.setRoot(root);
        root.getViewTreeObserver().addOnGlobalFocusChangeListener(handler);
    }

    public MetroViewBorderHandler getViewBorder() {
        return handler;
    }

    public T getView() {
        return view;
    }
}
