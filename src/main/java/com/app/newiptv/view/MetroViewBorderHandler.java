/*
 * Animates one border view, which needs MarginLayoutParams and a ViewGroup parent, from its
 * current margins and size to the frame of the newly focused view. Only one ValueAnimator is kept:
 * each handled change cancels the running one before the next is built. The root comes from
 * MetroViewBorderImpl.attachTo; while it is null, isInside is false for every view, so no change
 * is handled. Listeners can be added but never removed.
 */
package com.app.newiptv.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves the border on each focus change that enters, leaves or stays inside the root. The focus
 * listeners hear of the change first; then one animation carries the border to the new focus (or
 * hides it when focus left the root), and every added animator listener hears that animation.
 */
public class MetroViewBorderHandler implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Length of a slide in milliseconds between two focused views; a first show or a hide uses 0.
     */
    private static final long DURATION = 200;

    public interface FocusListener {
        void onFocusChanged(View oldFocus, View newFocus);
    }

    private final View border;
    private ViewGroup root;
    /**
     * The running or most recent move, cancelled at the start of the next one.
     */
    private ValueAnimator animator;
    private final List<FocusListener> focusListeners = new ArrayList<>();
    private final List<Animator.AnimatorListener> animatorListeners = new ArrayList<>();

    MetroViewBorderHandler(View border) {
        this.border = border;
    }

    void setRoot(ViewGroup root) {
        this.root = root;
    }

    public void addOnFocusChanged(FocusListener listener) {
        focusListeners.add(listener);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animatorListeners.add(listener);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        boolean newInside = isInside(newFocus);
        // A change that neither enters, leaves nor stays inside the root is ignored. A change
        // leaving the root is still handled, so the border hides.
        if (!newInside && !isInside(oldFocus)) {
            return;
        }
        // Iterating over a copy lets a listener add further listeners while it is being notified,
        // without a ConcurrentModificationException.
        for (FocusListener listener : new ArrayList<>(focusListeners)) {
            listener.onFocusChanged(oldFocus, newFocus);
        }
        moveTo(newInside ? newFocus : null);
    }

    private void moveTo(final View target) {
        if (animator != null) {
            // A move cut short is dropped without its end callbacks; the next one starts from
            // wherever the border stopped.
            animator.removeAllListeners();
            animator.cancel();
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) border.getLayoutParams();
        // A hidden border jumps straight to the target instead of sliding from where it was last
        // left.
        final boolean shown = border.getVisibility() == View.VISIBLE;
        final int[] from = {params.leftMargin, params.topMargin, params.width, params.height};
        animator = ValueAnimator.ofFloat(0f, 1f);
        // With a zero duration the animator still delivers its update and end callbacks, so a jump
        // or a hide goes through the same listeners.
        animator.setDuration(shown && target != null ? DURATION : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (target == null) {
                    return;
                }
                // The target's place is read on every frame, so a tile that is laid out only
                // after it took focus is still framed.
                int[] to = frameOf(target);
                float f = shown ? animation.getAnimatedFraction() : 1f;
                // Linear blend from the starting frame, e.g. a left margin going from 100 to 300
                // at fraction 0.25 gives 150.
                params.leftMargin = Math.round(from[0] + (to[0] - from[0]) * f);
                params.topMargin = Math.round(from[1] + (to[1] - from[1]) * f);
                params.width = Math.round(from[2] + (to[2] - from[2]) * f);
                params.height = Math.round(from[3] + (to[3] - from[3]) * f);
                border.setLayoutParams(params);
                // Visibility is set on every frame, so a border hidden by an earlier move
                // reappears as soon as it has a target.
                border.setVisibility(View.VISIBLE);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target == null) {
                    // After a hide, the next move sees the border as not shown and jumps instead
                    // of sliding.
                    border.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Added listeners are attached to every new animator; when a move is cut short,
        // removeAllListeners drops them with the rest, so they do not hear its end.
        for (Animator.AnimatorListener listener : animatorListeners) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /**
     * left, top, width and height of the target in the border's parent, grown by the border's
     * padding.
     */
    private int[] frameOf(View target) {
        ViewGroup parent = (ViewGroup) border.getParent();
        int[] targetXY = new int[2];
        int[] parentXY = new int[2];
        target.getLocationInWindow(targetXY);
        parent.getLocationInWindow(parentXY);
        // Same placement as FocusedViewUtils.setFocusedView, with the border's own padding as the
        // growth on each side, e.g. padding 12 around a 200 px tile gives a width of 224.
        int left = targetXY[0] - parentXY[0] - parent.getPaddingLeft() - border.getPaddingLeft();
        int top = targetXY[1] - parentXY[1] - parent.getPaddingTop() - border.getPaddingTop();
        int width = Math.round(target.getWidth() * target.getScaleX()) + border.getPaddingLeft() + border.getPaddingRight();
        int height = Math.round(target.getHeight() * target.getScaleY()) + border.getPaddingTop() + border.getPaddingBottom();
        return new int[]{left, top, width, height};
    }

    private boolean isInside(View view) {
        View v = view;
        while (v != null && root != null) {
            if (v == root) {
                return true;
            }
            // Walks up through View parents until it reaches the root, or a parent that is not a
            // View (the window's view root at the top).
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return false;
    }
}
