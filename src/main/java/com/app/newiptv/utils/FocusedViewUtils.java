/*
 * Positions a single focus frame. arrowScroll checks whether the focused item must first be
 * scrolled into its list's padded area; when it returns false, setFocusedView sizes the frame and
 * places it over the item through its margins. setBlurView clears the selected state that
 * setFocusedView set.
 */
package com.app.newiptv.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the screen's one focus frame (the focus_view image) onto the focused item. The frame's
 * parent must place it by its top/left margins (a FrameLayout, or a RelativeLayout without
 * alignment rules for it).
 */
public class FocusedViewUtils {

    /**
     * True when the item's list is scrolling, or has just been told to scroll because the item is
     * not fully inside it; the caller then places the frame once the list settles.
     */
    public static boolean arrowScroll(View item) {
        if (item == null || !(item.getParent() instanceof RecyclerView)) {
            return false;
        }
        RecyclerView list = (RecyclerView) item.getParent();
        // While a list is still moving, the item's position keeps changing, so the frame is not
        // placed yet.
        if (list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        }
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        if (manager == null) {
            return false;
        }
        // Only the axes the layout manager can scroll are measured. outside gives the signed shift
        // that brings the item inside the padded area, e.g. an item at 900..1100 in a list whose
        // content ends at 1000 gives 100.
        int dx = manager.canScrollHorizontally() ? outside(item.getLeft(), item.getRight(),
                list.getPaddingLeft(), list.getWidth() - list.getPaddingRight()) : 0;
        int dy = manager.canScrollVertically() ? outside(item.getTop(), item.getBottom(),
                list.getPaddingTop(), list.getHeight() - list.getPaddingBottom()) : 0;
        if (dx == 0 && dy == 0) {
            return false;
        }
        list.smoothScrollBy(dx, dy);
        return true;
    }

    /**
     * Shows the frame around target, grown by the given px on each side.
     */
    public static void setFocusedView(View frame, View target, int left, int top, int right, int bottom) {
        if (frame == null || target == null || !(frame.getParent() instanceof ViewGroup)
                || !(frame.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup parent = (ViewGroup) frame.getParent();
        int[] targetXY = new int[2];
        int[] parentXY = new int[2];
        target.getLocationInWindow(targetXY);
        parent.getLocationInWindow(parentXY);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        // Margins are counted from the parent's content edge, so both window positions and the
        // parent's padding are subtracted, and then the frame is pulled out by left or top.
        params.leftMargin = targetXY[0] - parentXY[0] - parent.getPaddingLeft() - left;
        params.topMargin = targetXY[1] - parentXY[1] - parent.getPaddingTop() - top;
        // Scale is applied so an item enlarged on focus is framed at its drawn size, e.g. 200 px
        // at scale 1.1 with 10 px on each side gives 220 + 20 = 240.
        params.width = Math.round(target.getWidth() * target.getScaleX()) + left + right;
        params.height = Math.round(target.getHeight() * target.getScaleY()) + top + bottom;
        frame.setLayoutParams(params);
        frame.setVisibility(View.VISIBLE);
        // Selected state lets the target's state drawables react; setBlurView clears it again.
        target.setSelected(true);
    }

    /**
     * Undoes what setFocusedView did to target; the frame's visibility is left to the caller.
     */
    public static void setBlurView(View frame, View target) {
        if (target != null) {
            target.setSelected(false);
        }
    }

    /**
     * An item starting before min gives a negative shift back toward the start. An item ending
     * past max is shifted by at most start - min, so its start never goes past min; an item larger
     * than the area keeps its start visible, e.g. start 50, end 1200, min 0, max 1000 gives
     * min(200, 50) = 50.
     */
    private static int outside(int start, int end, int min, int max) {
        if (start < min) {
            return start - min;
        }
        if (end > max) {
            return Math.min(end - max, start - min);
        }
        return 0;
    }
}
