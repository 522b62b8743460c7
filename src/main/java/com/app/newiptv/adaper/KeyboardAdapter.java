/*
 * Shows count keys of the search screen keyboard. SearchPresenter sets each key's image through
 * setkeyboardImg, and clicks reach it through keyboardPosition with the key's position and view. A
 * shared focus-frame ImageView is placed around the focused key's background layout, not around
 * the whole item, and made invisible when the key loses focus.
 */
package com.app.newiptv.adaper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.newiptv.R;
import com.app.newiptv.presenter.SearchPresenter;
import com.app.newiptv.utils.FocusedViewUtils;

public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.MainRecycleViewHolder> {
    private int count;
    private SearchPresenter presenter;
    private ImageView focusview;

    public KeyboardAdapter(SearchPresenter presenter, ImageView focusview) {
        this.presenter = presenter;
        this.focusview = focusview;
    }

    /**
     * Number of keys shown. The caller has to notify the adapter for a new value to take effect.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyboard_view, null, false);
        return new MainRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder viewHolder, final int position) {
        // The presenter binds first and the position is stored afterwards. Clicks only read the
        // stored position later.
        presenter.onBindKeyBoardChanelView(viewHolder, position);
        viewHolder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements SearchPresenter.MainViewHolder {

        private ImageView key_btn_view;
        private RelativeLayout key_bg_view;
        private int position;

        public MainRecycleViewHolder(View view) {
            super(view);
            key_btn_view = (ImageView) view.findViewById(R.id.key_btn_view);
            key_bg_view = (RelativeLayout) view.findViewById(R.id.key_bg_view);

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                              @Override
                                              public void onFocusChange(View v, boolean hasFocus) {
                                                  if (hasFocus) {
                                                      // When arrowScroll returns true the frame is not
                                                      // placed for this key, and this adapter has no
                                                      // delayed step that places it later.
                                                      if (!FocusedViewUtils.arrowScroll(v)) {
                                                          FocusedViewUtils.setFocusedView(focusview, key_bg_view, 10, 10, 10, 10);
                                                      }
                                                  } else {
                                                      // Uses key_bg_view, the same view the frame was
                                                      // placed around, and then sets the frame INVISIBLE
                                                      // on every blur.
                                                      FocusedViewUtils.setBlurView(focusview, key_bg_view);
                                                      focusview.setVisibility(View.INVISIBLE);
                                                  }
                                              }
                                          }
            );

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.keyboardPosition(position, v);
                }
            });
        }

        @Override
        public void setkeyboardImg(int popularizeImg) {
            key_btn_view.setImageResource(popularizeImg);
        }


        public void setPosition(int position) {
            this.position = position;
        }
    }
}
