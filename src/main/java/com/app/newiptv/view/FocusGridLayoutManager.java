/*
 * Changes only the case where RecyclerView found no focus target among the children already laid
 * out. The parent's search runs first and may lay out new rows; then the position one row away is
 * looked up among the views now attached. Its result is kept whenever no better view is found.
 */
package com.app.newiptv.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical grid for D-pad lists. When up or down reaches a row that was not laid out yet, focus
 * goes to the item straight above or below (or to the last item, on a shorter last row) instead of
 * whichever new child the grid returns first.
 */
public class FocusGridLayoutManager extends GridLayoutManager {

    public FocusGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onFocusSearchFailed(View focused, int focusDirection, RecyclerView.Recycler recycler, RecyclerView.State state) {
        View result = super.onFocusSearchFailed(focused, focusDirection, recycler, state);
        View item = focused == null ? null : findContainingItemView(focused);
        if (item == null) {
            return result;
        }
        int position = getPosition(item);
        int span = getSpanCount();
        int next;
        if (focusDirection == View.FOCUS_DOWN) {
            // With 4 spans and 10 items: down from 6 gives min(10, 9) = 9, one row lower, so focus
            // goes to 9. Down from 8 also gives 9, in the same row, so the default result stands.
            next = Math.min(position + span, getItemCount() - 1);
            if (next / span == position / span) {
                return result;
            }
        } else if (focusDirection == View.FOCUS_UP) {
            // Every row above a position is full, so no clamping is needed; the first row keeps
            // the default result.
            next = position - span;
            if (next < 0) {
                return result;
            }
        } else {
            return result;
        }
        View nextView = findViewByPosition(next);
        // A row that is still not attached keeps the default result.
        return nextView != null ? nextView : result;
    }
}
