/*
 * Both methods receive only the clicked view, not a position.
 */
package com.app.newiptv.callback;

import android.view.View;

/**
 * Clicks on a tile of a RecyclerView adapter.
 */
public interface OnItemClickListener {
    void onItemClick(View v);

    void onItemLongClick(View v);
}
