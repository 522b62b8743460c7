/*
 * Lists search results as text rows whose names come from SearchPresenter, with the row count set
 * through setCount. Focus swaps the row background on and off. Clicking a row opens the film or
 * series details screen, chosen by the presenter's type checks for that position. It then tells
 * the presenter which position was chosen.
 */
package com.app.newiptv.adaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.SearchPresenter;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MainRecycleViewHolder> {


    private SearchPresenter presenter;
    private int count;
    private Context mContext;


    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements SearchPresenter.SearchViewHolder {

        private TextView program_name;
        private RelativeLayout program_view;
        private int position;

        public MainRecycleViewHolder(View view) {
            super(view);
            program_name = (TextView) view.findViewById(R.id.program_name);
            program_view = (RelativeLayout) view.findViewById(R.id.program_view);
            // Uses the typeface held statically by MyApplication for every row.
            program_name.setTypeface(MyApplication.face);

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        program_view.setBackgroundResource(R.mipmap.dise_middle02);
                    } else {
                        // Resource id 0 removes the background, which undoes the focus highlight.
                        program_view.setBackgroundResource(0);
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The position comes from the last onBindViewHolder call for this holder.
                    Bundle params = presenter.getParams(position);
                    Intent intent = new Intent();
                    intent.putExtra("bundle", params);

                    // The VOD check is tried first; if neither type matches, no activity starts.
                    if (presenter.getVodType(position)) {
                        intent.setClass(mContext, FilmDetailsActivity.class);
                        mContext.startActivity(intent);
                    } else if (presenter.getTelType(position)) {
                        intent.setClass(mContext, SitcomActivity.class);
                        mContext.startActivity(intent);
                    }

                    // Runs after either start call, and also when neither type matched, so the
                    // presenter always learns of the click.
                    presenter.searchPosition(position);
                }
            });

        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void setprogramName(String name) {
            program_name.setText(name);
        }
    }

    public SearchAdapter(SearchPresenter presenter, Context context) {
        this.presenter = presenter;
        mContext = context;
    }

    public void setCount(int listCount) {
        this.count = listCount;
    }

    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null root with attachToRoot false returns the bare item view; its XML layout params
        // are not resolved against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_view, null, false);
        return new MainRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder holder, int position) {
        // The presenter fills the name first; the holder then keeps the position used by its click
        // handler.
        presenter.onBindMainChanelView(holder, position);
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return count;
    }


}
