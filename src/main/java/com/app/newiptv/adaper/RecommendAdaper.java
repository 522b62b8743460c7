/*
 * Shows a fixed number of poster items whose image and name come from ExitPresenter. Opening an
 * item starts a film or series screen, depending on what the presenter reports for that position.
 * A single highlight view set with setFocuse is shared by every holder. Each focus change moves it
 * over the focused poster or hides it. A scroll listener, attached to the first parent
 * RecyclerView, places it again over the last focused image once scrolling stops. setFocuse has to
 * be called before any item gains or loses focus, because both paths use focuseView directly.
 */
package com.app.newiptv.adaper;

import android.app.Activity;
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
import com.app.newiptv.presenter.ExitPresenter;
import com.app.newiptv.utils.FocusedViewUtils;
import com.bumptech.glide.Glide;

public class RecommendAdaper extends RecyclerView.Adapter<RecommendAdaper.MyViewHolder> {

    /**
     * Number of items shown; it stays 0, and the list stays empty, until setCount is called.
     */
    private int count;
    private View focuseView;
    /**
     * Poster image of the most recently focused holder. It is shared across all holders so the
     * scroll listener knows where to put the highlight.
     */
    private View currentView;
    private RecyclerView parentRecycle;
    public ExitPresenter presenter;
    private Activity mActivity;


    public RecommendAdaper(ExitPresenter presenter, Activity mActivity) {
        this.presenter = presenter;
        this.mActivity = mActivity;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFocuse(View focuseView) {
        this.focuseView = focuseView;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout params on the item's root element in the XML are
        // not applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playdetail_view, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // The scroll listener is added only for the first parent seen. Later holders created for
        // the same list do not add it again.
        if (parentRecycle == null) {
            parentRecycle = (RecyclerView) parent;
            parentRecycle.addOnScrollListener(new MovieWorldScrollListener());
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The presenter fills the holder through the ItemViewHolder callbacks. The position is
        // then stored so the click handler can ask the presenter about this item.
        presenter.onBindMovieView(holder, position);
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements ExitPresenter.ItemViewHolder {

        private ImageView film_img_v;
        private TextView film_bottom_name;
        private int position;

        public MyViewHolder(View itemView) {
            super(itemView);

            film_img_v = (ImageView) itemView.findViewById(R.id.film_img);
            film_bottom_name = (TextView) itemView.findViewById(R.id.film_bottom_name);

            itemView.setOnClickListener(new SetOnClick());

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // Recorded before the scroll check, so that if scrolling starts the idle
                        // listener can still place the highlight over this image.
                        currentView = film_img_v;
                        // When arrowScroll returns true the highlight is not placed here; the
                        // scroll listener places it over currentView once the list goes idle.
                        if (!FocusedViewUtils.arrowScroll(view)) {
                            FocusedViewUtils.setFocusedView(focuseView, film_img_v, 20, 20, 25, 20);
                        }
                    } else {
                        FocusedViewUtils.setBlurView(focuseView, film_img_v);
                        // Blur restores the image and then hides the shared highlight until
                        // another item gains focus.
                        focuseView.setVisibility(View.INVISIBLE);
                    }
                }
            });


        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void setItemName(String name) {
            film_bottom_name.setText(name);
        }

        @Override
        public void setImageUrl(String url) {
            // Glide ties the load to the activity's lifecycle and shows R.mipmap.iron if the URL
            // fails to load.
            Glide.with(mActivity).load(url).error(R.mipmap.iron).into(film_img_v);
        }

        public class SetOnClick implements View.OnClickListener {

            @Override
            public void onClick(View view) {
                // The position is the one last bound to this holder. The VOD check wins over the
                // TV check, and if neither is true no screen is started.
                Bundle params = presenter.getParams(position);
                Intent intent = new Intent();
                intent.putExtra("bundle", params);
                if(presenter.getVodType(position)){
                    intent.setClass(mActivity, FilmDetailsActivity.class);
                    mActivity.startActivity(intent);
                }else if(presenter.getTelType(position)){
                    intent.setClass(mActivity, SitcomActivity.class);
                    mActivity.startActivity(intent);
                }

            }
        }
    }

    class MovieWorldScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // These offsets differ from the ones used on direct focus (20, 20, 25, 20), so a
                // highlight placed after a scroll sits slightly differently.
                FocusedViewUtils.setFocusedView(focuseView, currentView, 15, 5, 20, 20);
            }
        }
    }


}
