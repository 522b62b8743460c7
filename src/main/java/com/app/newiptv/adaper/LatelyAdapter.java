/*
 * Lists recently watched entries for LatelyPresenter, which fills each row's title, poster and
 * optional time label through the MainViewHolder methods and is told the position of a clicked
 * row. A focus frame, supplied through setFocusView, is drawn around the focused row's
 * item_layout. That layout is also kept in currentView, so the scroll listener can place the frame
 * again once scrolling stops.
 */
package com.app.newiptv.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.LatelyPresenter;
import com.app.newiptv.utils.FocusedViewUtils;
import com.bumptech.glide.Glide;

public class LatelyAdapter extends RecyclerView.Adapter<LatelyAdapter.MainRecycleViewHolder> {
    private int count;
    /**
     * The item_layout of the last row to gain focus, not the row's root view. The scroll listener
     * reads it when scrolling ends.
     */
    public View currentView;
    private RecyclerView parentRecycle;
    private View focusview;
    private LatelyPresenter presenter;
    private Context mContext;

    public LatelyAdapter(LatelyPresenter presenter,Context mContext) {
        this.presenter = presenter;
        this.mContext = mContext;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Must be called before any row gains or loses focus, because the focus and scroll listeners
     * use focusview directly.
     */
    public void setFocusView(View focus){
        this.focusview = focus;

    }



    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lately_view, null, false);
        MainRecycleViewHolder viewHolder = new MainRecycleViewHolder(view);
        // Only the first parent receives the scroll listener, so it is added once.
        if (parentRecycle == null) {
            parentRecycle = (RecyclerView) parent;
            parentRecycle.addOnScrollListener(new MovieWorldScrollListener());
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder viewHolder, final int position) {
        presenter.onBindMainChanelView(viewHolder, position);
        viewHolder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        // Exactly count rows. The adapter has to be notified after setCount for a change to show.
        return count;
    }

    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements LatelyPresenter.MainViewHolder {

        private ImageView lately_image;
        private ImageView time_r_index;
        private TextView timer_text;
        private RelativeLayout lately_view;
        private RelativeLayout item_layout;
        private TextView lately_title;
        private int position;

        public MainRecycleViewHolder(View view) {
            super(view);
            lately_image = (ImageView) view.findViewById(R.id.lately_image);
            lately_title = (TextView) view.findViewById(R.id.lately_title);
            time_r_index = (ImageView) view.findViewById(R.id.time_r_index);
            timer_text = (TextView) view.findViewById(R.id.timer_text);
            lately_view = (RelativeLayout) view.findViewById(R.id.lately_view);
            item_layout = (RelativeLayout) view.findViewById(R.id.item_layout);
            lately_title.setTypeface(MyApplication.face);
            timer_text.setTypeface(MyApplication.face);

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                              @Override
                                              public void onFocusChange(View v, boolean hasFocus) {
                                                  if (hasFocus) {
                                                      currentView = item_layout;
                                                      // When arrowScroll returns true, placing the frame
                                                      // is left to the scroll listener's idle state.
                                                      if (!FocusedViewUtils.arrowScroll(v)) {
                                                          FocusedViewUtils.setFocusedView(focusview,item_layout, 20, 20, 25, 25);
                                                      }
                                                  } else {
                                                      FocusedViewUtils.setBlurView(focusview,item_layout);
                                                      // The frame is released from item_layout and hidden
                                                      // on every blur.
                                                      focusview.setVisibility(View.INVISIBLE);
                                                  }
                                              }
                                          }
            );

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position from the last bind is passed. The presenter looks up the
                    // entry itself.
                    presenter.latelyPosition(position);

                }
            });

        }

        @Override
        public void setlatelyTitle(String latelyTitle) {
            lately_title.setText(latelyTitle);
        }
        /**
         * The given value is appended after a fixed address ending in "?", so the presenter
         * supplies only the query part and not a full URL.
         */
        @Override
        public void setlatelyImg(String popularizeImg) {
            Glide.with(mContext).load("https://www.olevod.com/inc/apijson.php?" + popularizeImg).into(lately_image);
        }
        @Override
        public void setlateTimer(String time) {
            // A null or empty time hides both time_r_index and the text. INVISIBLE keeps their
            // space, so rows with and without a time keep the same layout.
            if(time!=null&&!time.isEmpty()) {
                time_r_index.setVisibility(View.VISIBLE);
                timer_text.setVisibility(View.VISIBLE);
                timer_text.setText(time);
            }else {
                time_r_index.setVisibility(View.INVISIBLE);
                timer_text.setVisibility(View.INVISIBLE);
            }
        }
        private void setPosition(int position){
            this.position = position;
        }

    }

    class MovieWorldScrollListener extends RecyclerView.OnScrollListener {

        /**
         * DRAGGING does nothing. Only the idle state places the frame again.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Uses the same 20,20,25,25 margins as on focus, so a row framed after
                    // scrolling looks the same as one framed at once.
                    FocusedViewUtils.setFocusedView(focusview, currentView, 20, 20, 25, 25);
                    break;
            }
        }
    }


}
