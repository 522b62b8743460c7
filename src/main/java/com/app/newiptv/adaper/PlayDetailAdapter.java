/*
 * Shows films as items with a poster and a name, both supplied by PlayDetailsPresenter for each
 * row, with the row count set by the caller. Focusing an item brings it to the front, enlarges it
 * and frames its poster. Clicking an item asks the presenter for that row's parameter bundle and
 * content type, then opens either the film details screen or the series screen with the bundle.
 * Glide loads posters and uses a fallback image when a load fails.
 */
package com.app.newiptv.adaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.PlayDetailsPresenter;
import com.app.newiptv.utils.FocusedViewUtils;
import com.bumptech.glide.Glide;

public class PlayDetailAdapter extends RecyclerView.Adapter<PlayDetailAdapter.MainRecycleViewHolder> {
    private PlayDetailsPresenter presenter;
    private View currentView;
    private View focusView;
    private int count;
    private RecyclerView parentRecycle;
    /**
     * Used both for Glide loads and for starting the details screens.
     */
    private Context context;

    public PlayDetailAdapter(PlayDetailsPresenter presenter, View focusView, Context context) {
        this.presenter = presenter;
        this.focusView = focusView;
        this.context = context;
    }

    /**
     * Value returned by getItemCount; it must be set before any rows appear.
     */
    public void setCount(int count) {
        this.count = count;
    }


    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With a null root, the inflated view gets no layout params from the parent at this point.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_playdetail_view, null, false);
        MainRecycleViewHolder mainRecycleViewHolder = new MainRecycleViewHolder(inflate);
        if (parentRecycle == null) {
            parentRecycle = (RecyclerView) viewGroup;
        }
        return mainRecycleViewHolder;
    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder mainRecycleViewHolder, int i) {
        presenter.onBindMainChanelView(mainRecycleViewHolder, i);
        // The holder stores its row so that the click handler asks the presenter about the right
        // item.
        mainRecycleViewHolder.setPosition(i);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class MovieWorldScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    FocusedViewUtils.setFocusedView(focusView,currentView,15,5,20,20);
                    break;
            }

        }
    }

    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements PlayDetailsPresenter.MainViewHolder {
        //影片图片
        private ImageView film_img_v;

        /**
         * Called on every bind, so a recycled holder always carries its current row.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        //第几个
        private int position;
        //影片名字
        private TextView film_bottom_name;

        public MainRecycleViewHolder(final View view) {
            super(view);

            film_img_v = (ImageView) view.findViewById(R.id.film_img);
            film_bottom_name = (TextView) view.findViewById(R.id.film_bottom_name);
            view.setOnClickListener(new SetOnClick());
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // bringToFront lets the enlarged item draw over its neighbours instead of
                        // being clipped under them.
                        v.bringToFront();
                        // Both animate() calls use the same view animator, so the X and Y scaling
                        // to 110% run together; losing focus animates back to 1.0.
                        v.animate().scaleX(1.1f);
                        v.animate().scaleY(1.1f);
                        // The poster's background serves as a focus frame; resource 0 removes it
                        // again.
                        film_img_v.setBackgroundResource(R.mipmap.bg_pic_s);
                    } else {
                        v.animate().scaleX(1.0f);
                        v.animate().scaleY(1.0f);
                        film_img_v.setBackgroundResource(0);
                    }
                }
            });

        }

        @Override
        public void setFilmImg(String filmImg_url) {

            Log.i("legendFile", "setFilmImg: " + filmImg_url);
            // When loading the URL fails, the fallback drawable is shown instead.
            Glide.with(context).load(filmImg_url).error(R.mipmap.iron).into(film_img_v);
        }

        @Override
        public void setFilmName(String filmName) {
            film_bottom_name.setTypeface(MyApplication.face);
            film_bottom_name.setText(filmName);
        }

        private class SetOnClick implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects the latest bind of this
                // holder.
                Bundle params = presenter.getParams(position);
                Intent intent = new Intent();
                intent.putExtra("bundle", params);
                // The film check is tested first and wins if both types are true; if neither is
                // true, no screen opens and the bundle is discarded.
                if (presenter.getVodType(position)) {
                    intent.setClass(context, FilmDetailsActivity.class);
                    context.startActivity(intent);
                }else if (presenter.getTelType(position)){
                    intent.setClass(context, SitcomActivity.class);
                    context.startActivity(intent);
                }

            }
        }
    }


}
