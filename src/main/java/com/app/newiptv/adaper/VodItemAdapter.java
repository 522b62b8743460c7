/*
 * Shows a grid of film posters and titles whose data comes from a VodPresenter. The adapter asks
 * the presenter for the item count and passes each holder to presenter.onBindItemInfo, which fills
 * it through the holder's setImage, setItemName and setItemNewShow callbacks. Each holder keeps
 * its bound position, and a click reports that position to the presenter and to VodActivity.index.
 * When an item gains focus, a shared highlight view (focusview) moves onto its poster, either at
 * once or after a 300 ms delay through a handler, and the activity's "n/total" label is updated.
 */
package com.app.newiptv.adaper;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.activity.VodActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.VodPresenter;
import com.app.newiptv.utils.FocusedViewUtils;
import com.bumptech.glide.Glide;

/**
 * ================================================
 *
 * @describe所有类型的影片展示
 * ================================================
 */
public class VodItemAdapter extends RecyclerView.Adapter<VodItemAdapter.MyViewHolder> {
    /**
     * Poster of the most recently focused item; the delayed handler reads it when the message
     * runs, so the highlight lands on the newest item.
     */
    public View currentView;
    private VodActivity mActivity;
    private RecyclerView parentRecycle;
    private MyViewHolder currentHolder;
    private View focusview;
    private VodPresenter presenter;
    private Handler mainHandler;
    /**
     * Total shown after the slash in the position label; it stays 0 until setCount is called.
     */
    private int count;
    public VodItemAdapter(VodPresenter presenter, VodActivity mActivity, View focusview) {
        this.presenter = presenter;
        this.mActivity = mActivity;
        this.focusview = focusview;
    }

    public void setCount(int count){
        this.count=count;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.moive_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        // The parent RecyclerView is captured and the scroll listener attached only on the first
        // holder creation, so the listener is added once per adapter.
        if (parentRecycle == null) {
            parentRecycle = (RecyclerView) parent;
            parentRecycle.addOnScrollListener(new MovieWorldScrollListener());
        }
        return holder;
    }
    public void setMainHandler(Handler handler) {
        mainHandler = handler;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The presenter fills the views first; the stored position is what the click and focus
        // handlers use later.
        presenter.onBindItemInfo(holder, position);
        holder.setPositon(position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the presenter, so the presenter's data must change before the
        // adapter is notified.
        return presenter.getVodItemInfoCount();
    }


    class MyViewHolder extends  RecyclerView.ViewHolder implements VodPresenter.ItemViewHolder {
        private ImageView item_image;
        private TextView text_naem;
        private TextView vod_item_new;
        private int positon;
        public MyViewHolder(View view) {
            super(view);
            item_image = view.findViewById(R.id.iv_movie_world);
            text_naem = view.findViewById(R.id.tv_movie_world);
            vod_item_new=view.findViewById(R.id.vod_item_new);
            text_naem.setTypeface(MyApplication.face);
            // Until the first bind overwrites it, the position starts as the activity's shared
            // index.
            positon=VodActivity.index;
            view.setOnFocusChangeListener(new SetOnFocuse());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click sends the bound position both to the presenter and to the static
                    // index shared with the activity.
                    presenter.setPosition(positon);
                    VodActivity.index=positon;
                }
            });
        }

        @Override
        public void setImage(String url) {
            // If the load fails or the URL is null, Glide shows the R.mipmap.iron image instead.
            Glide.with(mActivity).load(url).error(R.mipmap.iron).fallback(R.mipmap.iron).into(item_image);
        }

        @Override
        public void setItemName(String name) {
            text_naem.setText(name);
        }

        @Override
        public void setItemNewShow(Boolean newShow) {
            Log.i("legendqiqi", "datapater: "+newShow);
            // newShow must be non-null because it is unboxed here; GONE also frees the badge's
            // layout space.
            if(newShow){
                vod_item_new.setVisibility(View.VISIBLE);
            }else {
                vod_item_new.setVisibility(View.GONE);
            }
        }

        public void setPositon(int positon) {
            this.positon = positon;
        }

        class SetOnFocuse implements View.OnFocusChangeListener {


            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Drops any pending delayed move, so only one highlight move runs, 300 ms
                    // after the latest focus.
                    if(handler.hasMessages(0)){
                        handler.removeMessages(0);
                    }
                    currentView=item_image;
                    // If arrowScroll returns false, the highlight moves now; otherwise it waits
                    // 300 ms before moving.
                    if(!FocusedViewUtils.arrowScroll(v)) {
                        FocusedViewUtils.setFocusedView(focusview, item_image, 25, 15, 30, 15);
                    }else{
                        handler.sendEmptyMessageDelayed(0,300);
                    }
                    // The label is 1-based: position 0 with a count of 40 shows "1/40".
                    mActivity.select_position.setText((positon + 1) + "/" + count);
                } else {
                    FocusedViewUtils.setBlurView(focusview,  item_image);
                }
            }
        }

    }
    /**
     * The handler is bound to the looper of the thread that builds the adapter and ignores the
     * message contents; any message moves the highlight onto currentView.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FocusedViewUtils.setFocusedView(focusview, currentView, 25, 15, 30, 15);
        }
    };

    class MovieWorldScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    }
}
