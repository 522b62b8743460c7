/*
 * Overrides only the drawing order: children keep their order except the focused child, which
 * moves to the end.
 */
package com.app.newiptv.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that draws its focused child last, so an item scaled up on focus is not covered
 * by its neighbours.
 */
public class MyRecycleView extends RecyclerView {

    public MyRecycleView(Context context) {
        this(context, null);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View focused = getFocusedChild();
        int index = focused == null ? -1 : indexOfChild(focused);
        // Without a focused child, the default order is kept.
        if (index < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return index;
        }
        // With 5 children and focus at index 1, the draw order is 0, 2, 3, 4, 1: indexes at or
        // after the focused child shift up by one.
        return i < index ? i : i + 1;
    }
}
