/*
 * Lists channel categories from a ChannelType.DataBean list as text tiles that grow when focused.
 * A click records the tapped entry in currentChannl and then notifies the OnItemClickListener,
 * which can read that field to learn the chosen category.
 */
package com.app.newiptv.adaper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.bean.ChannelType;
import com.app.newiptv.callback.OnItemClickListener;
import com.app.newiptv.utils.APPLog;

import java.util.List;

public class HomeChannelTypesAdapter extends RecyclerView.Adapter<HomeChannelTypesAdapter.MyViewHolder> {
    private List<ChannelType.DataBean> channels;
    private int count;
    private Context context;
    private View focusview;
    private RecyclerView parentRecycle;
    public ChannelType.DataBean currentChannl;
    private OnItemClickListener listener;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView bottom_text;
        private LinearLayout bottom_layout;
        private int position;

        public MyViewHolder(View view) {
            super(view);
            bottom_text = (TextView) view.findViewById(R.id.home_channle_type_name);
            bottom_layout = (LinearLayout) view.findViewById(R.id.home_channle_type_layout);
            // A focused tile grows to 1.5 times its size and is brought to the front, so it draws
            // over its neighbours; losing focus restores its size.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.bringToFront();
                        v.animate().scaleX(1.5f);
                        v.animate().scaleY(1.5f);
                    } else {
                        v.animate().scaleX(1f);
                        v.animate().scaleY(1f);
                    }
                }
            });
            // onCreateViewHolder replaces this listener, because a view keeps only one click
            // listener.
            view.setOnClickListener(new SetOnClick());

        }

        public void setPosition(int position) {
            this.position = position;
        }

        class SetOnClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
            }
        }
    }

    public HomeChannelTypesAdapter(List<ChannelType.DataBean> channelType, Context context, View focusview) {
        this.channels = channelType;
        this.context = context;
        this.focusview = focusview;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCount(int count) {
        this.count = channels.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_channel_type_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        // currentChannl is set before the listener runs, so the listener can read it.
        // holder.position is the value last stored by onBindViewHolder, and setOnItemClickListener
        // must be called before any click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentChannl = channels.get(holder.position);
                listener.onItemClick(v);
            }
        });
        if (parentRecycle == null) {
            parentRecycle = (RecyclerView) parent;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Stores the row so the click handler picks the matching list entry.
        holder.setPosition(position);
        holder.bottom_text.setText(channels.get(position).getT_name());
        APPLog.printInfo(count + "onBindViewHolder" + position);
    }

    @Override
    public int getItemCount() {
        // The number of rows always follows the list's current size.
        return channels.size();
    }
}
