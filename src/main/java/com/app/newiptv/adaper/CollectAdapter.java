/*
 * Shows saved titles as poster cards, with a shared focusView frame that FocusedViewUtils moves
 * onto the focused poster. Each holder takes its image and name from LatelyPresenter by position.
 * A click asks the presenter for launch parameters and for the entry's type, which picks the
 * detail screen. Scrolling moves posters under the frame, so when a scroll settles the frame is
 * placed again on the last focused poster.
 */
package com.app.newiptv.adaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.LatelyPresenter;
import com.app.newiptv.utils.FocusedViewUtils;
import com.bumptech.glide.Glide;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.MainRecycleViewHolder> {
    private int count;
    /**
     * Poster of the most recently focused card; the scroll listener reads it to reposition the
     * frame.
     */
    private View currentView;
    private RecyclerView parentRecycle;
    private LatelyPresenter presenter;

    public CollectAdapter(LatelyPresenter presenter, View focusView, Context context) {
        this.presenter = presenter;
        this.focusView = focusView;
        this.context = context;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playdetail_view, null, false);
        MainRecycleViewHolder mainViewHolder = new MainRecycleViewHolder(view);
        // The parent RecyclerView is taken from the first holder created, so the scroll listener
        // is added once.
        if (parentRecycle == null) {
            parentRecycle = (RecyclerView) parent;
            parentRecycle.addOnScrollListener(new MovieWorldScrollListener());
        }
        return mainViewHolder;

    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder holder, int position) {
        presenter.onBindMainChanelView(holder, position);
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return count;
    }


    private View focusView;
    private Context context;

    class MovieWorldScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Acts only on SCROLL_STATE_IDLE, so the frame is placed once the posters stop moving
            // rather than during the scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                FocusedViewUtils.setFocusedView(focusView, currentView, 15, 5, 20, 20);
            }
        }
    }

    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements LatelyPresenter.CollectHolder {
        private ImageView film_img_v;
        private TextView film_bottom_name;
        private int position;

        public MainRecycleViewHolder(View itemView) {
            super(itemView);
            film_img_v = (ImageView) itemView.findViewById(R.id.film_img);
            film_bottom_name = (TextView) itemView.findViewById(R.id.film_bottom_name);
            film_bottom_name.setTypeface(MyApplication.face);
            itemView.setOnClickListener(new SetOnClick());
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // currentView is set first, so a scroll that arrowScroll starts ends with the
                    // frame on this poster. When arrowScroll returns false, the frame is placed
                    // right away.
                    if (hasFocus) {
                        currentView = film_img_v;
                        if (!FocusedViewUtils.arrowScroll(v)) {
                            FocusedViewUtils.setFocusedView(focusView, film_img_v, 20, 20, 25, 20);
                        }
                    } else {
                        // Losing focus undoes the poster's focus effect and hides the frame until
                        // the next card takes focus.
                        FocusedViewUtils.setBlurView(focusView, film_img_v);
                        focusView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void setCollectImg(String url) {
            // Glide loads with the adapter's context, the same context used to start the detail
            // activities.
            Glide.with(context).load(url).into(film_img_v);
        }

        @Override
        public void setCollectName(String name) {
            film_bottom_name.setText(name);
        }

        private class SetOnClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Film-type entries open FilmDetailsActivity and series-type entries open
                // SitcomActivity, both with the same bundle under the key bundle. An entry of
                // neither type does nothing.
                Bundle bundle = presenter.getCollectParams(position);
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                if (presenter.getVodCollectType(position)) {
                    intent.setClass(context, FilmDetailsActivity.class);
                    context.startActivity(intent);
                } else if (presenter.getTelCollectType(position)) {
                    intent.setClass(context, SitcomActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

}
