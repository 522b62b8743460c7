/*
 * Shows a list of AdultBean entries as rows with a name label and, for the first five positions
 * only, a bundled picture, and reports clicks to an OnItemClickListener. Before calling the
 * listener it stores the clicked entry in currentChannle, so the listener reads the selection from
 * that field rather than from the view it receives. A focused row is enlarged to 1.1 and gets a
 * highlight behind its label, and both are undone when focus leaves.
 */
package com.app.newiptv.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.bean.AdultBean;
import com.app.newiptv.callback.OnItemClickListener;
import com.app.newiptv.utils.APPLog;
import com.bumptech.glide.Glide;

import java.util.List;

public class HomeChannelsAdapter extends RecyclerView.Adapter<HomeChannelsAdapter.MyViewHolder> {
    private Context context;
    /**
     * Here count is only printed in log lines. It has no effect on how many rows are shown.
     */
    private int count;
    /**
     * Backing list for the rows. setChannels swaps it without notifying the RecyclerView, so the
     * caller has to call a notify method afterwards. A null list gives zero rows.
     */
    private List<AdultBean> channels;
    private RecyclerView parentRecycle;
    private View currentView;
    private View focusview;
    /**
     * Set on each click to the entry at the clicked holder's stored position, before the listener
     * runs. It keeps that entry until the next click.
     */
    public AdultBean currentChannle;
    private OnItemClickListener listener;

    public HomeChannelsAdapter(List<AdultBean> alllist, Context context, View focusview) {
        super();
        this.channels = alllist;
        this.context = context;
        this.focusview = focusview;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setChannels(List<AdultBean> channels) {
        this.channels = channels;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflating with a null parent means the root layout parameters of home_channel_item are
        // not resolved against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_channel_item, null);
        final MyViewHolder viewHolder = new MyViewHolder(view);
        // This replaces the empty SetOnClick that the holder constructor already installed,
        // because a view keeps only one click listener. Clicks therefore reach the adapter's
        // listener, which must be set through setOnItemClickListener before the first click.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewHolder.position is the value stored by the most recent bind of this holder.
                // If the holder was last bound at position 3, the click selects channels.get(3).
                currentChannle = channels.get(viewHolder.position);
                listener.onItemClick(v);
            }
        });
        if (parentRecycle == null) {
            parentRecycle = (RecyclerView) parent;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // Stored first so that a later click on this recycled holder resolves to its new position
        // and not to an earlier one.
        viewHolder.setPosition(position);
        // The image depends on the position, not on the entry. Positions 0 to 4 map to five local
        // images, and later positions show none.
        switch (position){
            case 0:
                Glide.with(context).load(R.mipmap.av).into(viewHolder.image_item);
                break;
            case 1:
                Glide.with(context).load(R.mipmap.japan).into(viewHolder.image_item);
                break;
            case 2:
                Glide.with(context).load(R.mipmap.usa).into(viewHolder.image_item);
                break;
            case 3:
                Glide.with(context).load(R.mipmap.cartoon).into(viewHolder.image_item);
                break;
            case 4:
                Glide.with(context).load(R.mipmap.china).into(viewHolder.image_item);
                break;
            default:
                // A recycled row must not keep the picture of the entry it showed before.
                Glide.clear(viewHolder.image_item);
                break;
        }
        // The picture URL of the entry is only logged, not loaded. The label below shows the
        // entry's name.
        APPLog.printInfo("tracer: "+channels.get(position).getPicUrl());
        viewHolder.bottom_text.setText(channels.get(position).getName());
        APPLog.printInfo(count + "onBindViewHolder" + position);
    }

    @Override
    public int getItemCount() {
        if (channels == null) return 0;
        return channels.size();
    }

    /**
     * Keeps the row's views and the position of its last bind. Gaining focus scales the row to 1.1
     * and sets bg_pic_s behind the label. Losing focus returns the scale to 1.0 and clears that
     * background with resource 0.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView image_item;
        private TextView bottom_text;
        private LinearLayout bottom_layout;
        private int position;

        public MyViewHolder(View view) {
            super(view);
            image_item = (ImageView) view.findViewById(R.id.home_channle_pic);
            bottom_text = (TextView) view.findViewById(R.id.home_channle_name);
            bottom_layout = (LinearLayout) view.findViewById(R.id.home_channle_item_linear);

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                          @Override
                                          public void onFocusChange(View v, boolean hasFocus) {
                                              if (hasFocus) {
                                                  // Moving the row to the front draws its 10% growth
                                                  // over the neighbouring rows instead of under them.
                                                  v.bringToFront();
                                                  v.animate().scaleX(1.1f);
                                                  v.animate().scaleY(1.1f);
                                                  bottom_layout.setBackgroundResource(R.mipmap.bg_pic_s);
                                              } else {
                                                  v.animate().scaleX(1.0f);
                                                  v.animate().scaleY(1.0f);
                                                  bottom_layout.setBackgroundResource(0);
                                              }
                                          }
                                      }
            );

            view.setOnClickListener(new SetOnClick());
        }

        /**
         * Empty handler that the adapter replaces in onCreateViewHolder right after the holder is
         * built.
         */
        class SetOnClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
            }
        }

        public void setPosition(int position){
            this.position = position;
        }

    }
}
