/*
 * Builds the bottom menu row of the home page, whose content comes entirely from
 * HomePagePresenter. Each bind stores the position and then hands the holder to onBindBottomData,
 * which fills it through the BottomViewHolder methods setImage and setText. The list has count
 * plus one items. A click passes the holder's stored position to presenter.getBottomParams. A
 * focused item is enlarged and gets a highlight behind its text.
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
import com.app.newiptv.presenter.HomePagePresenter;
import com.app.newiptv.utils.APPLog;
import com.bumptech.glide.Glide;

public class HomePageBottomAdapter extends RecyclerView.Adapter<HomePageBottomAdapter.MyViewHolder> {

    private HomePagePresenter presenter;
    private Context context;
    private int count;
    private RecyclerView parentRecycle;
    private View currentView;
    private View focusview;

    public HomePageBottomAdapter(HomePagePresenter presenter,Context context,View focusview) {
        super();
        this.presenter = presenter;
        this.context = context;
        this.focusview = focusview;
    }

    /**
     * The list only changes after count is set and the adapter is notified. The value also appears
     * in log lines.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_bottom_item, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        if (parentRecycle == null) {
            parentRecycle = (RecyclerView) parent;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // The position is stored before the presenter binds, so the log inside setImage already
        // shows the current position.
        viewHolder.setPosition(position);
        presenter.onBindBottomData(viewHolder,position);
        APPLog.printInfo(count + "onBindViewHolder" + position);
    }

    @Override
    public int getItemCount() {
        // One item more than count. With count 4 the list shows positions 0 to 4, and with count 0
        // it still shows one item.
        return count+1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements HomePagePresenter.BottomViewHolder {

        private ImageView image_item;
        private TextView bottom_text;
        private RelativeLayout bottom_layout;
        private int position;

        public MyViewHolder(View view) {
            super(view);
            image_item = (ImageView) view.findViewById(R.id.image_item);
            bottom_text = (TextView) view.findViewById(R.id.bottom_text);
            bottom_layout = (RelativeLayout) view.findViewById(R.id.bottom_layout);

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                          @Override
                                          public void onFocusChange(View v, boolean hasFocus) {
                                              if (hasFocus) {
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

        class SetOnClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Sends the position from the last bind. Which action follows is up to the
                // presenter.
                presenter.getBottomParams(position);

            }
        }

        public void setPosition(int position){
            this.position = position;
        }

        /**
         * An imageUrl of exactly "set" shows the bundled setting_menu icon, and any other value
         * goes to Glide as a URL. imageUrl must not be null, because equals is called on it.
         */
        @Override
        public void setImage(String imageUrl) {
            APPLog.printInfo(count + "count==>:" + position);
            // "set" marks the settings entry, which uses a local icon
            if(imageUrl.equals("set")){
                image_item.setImageResource(R.mipmap.setting_menu);
            }else {
                Glide.with(context).load(imageUrl).into(image_item);
            }
        }

        @Override
        public void setText(String text) {
            // The shared typeface from MyApplication is applied on every call, so recycled items
            // keep it.
            bottom_text.setTypeface(MyApplication.face);
            bottom_text.setText(text);
        }
    }
}
