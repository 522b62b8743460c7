/*
 * Shows a menu list whose selection is driven by explicit calls to selectedNext and selectedPre,
 * not by view focus. position holds the selected index. selected scrolls to it, wrapping at both
 * ends. It then marks the visible holder at that index, which highlights it and asks the presenter
 * to load items for it. A scroll listener runs the selection again once scrolling goes idle, so a
 * target that was off screen is marked once it is laid out.
 */
package com.app.newiptv.adaper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.activity.VodActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.VodPresenter;
import com.app.newiptv.utils.APPLog;

public class VodAdaper extends RecyclerView.Adapter<VodAdaper.MyViewHolder> {

    /**
     * Used only for wrapping in selected; the list size itself comes from the presenter, so the
     * two should agree.
     */
    private int count;
    private MyViewHolder currentHolder;
    private VodPresenter presenter;
    private RecyclerView parentView;
    /**
     * Selected menu index. It is separate from each holder's own bound position.
     */
    private int position;


    public VodAdaper(VodPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_item, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // Every new holder resets the selection to VodActivity.focusPosition.
        position = VodActivity.focusPosition;
        if (parentView == null) {
            parentView = (RecyclerView) parent;
            parentView.addOnScrollListener(new ChannelScrollListener());
        }
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        presenter.onBindMovieView(holder, position);
        holder.setPositon(position);
    }

    @Override
    public int getItemCount() {
        return presenter.getMovieItemCount();
    }

    public int selectedNext() {
        unselected();

        position++;

        selected();

        return position;
    }

    public int selectedPre() {
        unselected();

        position--;
        selected();

        return position;
    }

    public void selected() {
        if (parentView == null)
            return;

        // Wraps around at both ends. With count 5, position 5 becomes 0 and position -1 becomes 4.
        if (position >= count) {
            parentView.smoothScrollToPosition(0);
            position = 0;
        } else if (position < 0) {
            parentView.smoothScrollToPosition(count - 1);
            position = count - 1;
        } else {
            parentView.smoothScrollToPosition(position);
        }

        // Only children currently laid out are searched. If the target is not among them,
        // currentHolder stays null until the idle scroll listener tries again.
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View child = parentView.getChildAt(i);
            int childPosition = parentView.getChildLayoutPosition(child);
            MyViewHolder holder = (MyViewHolder) parentView.getChildViewHolder(child);
            APPLog.printInfo("TVodViewHolder:" + childPosition);
            if (childPosition == position) {

                currentHolder = holder;
                currentHolder.onFocusChange(true);
                APPLog.printInfo("this.position:" + position);

                break;
            }
        }
    }

    public String getMeunName(int position) {
        // The argument is ignored. The method returns the selected holder's text, or "" when no
        // holder is selected.
        return currentHolder != null ? currentHolder.getName() : "";
    }

    public void unselected() {
        if (currentHolder != null) {
            currentHolder.onFocusChange(false);
            currentHolder = null;
            APPLog.printInfo("channelAdapter :unselected()" + position);
        }
    }

    class ChannelScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // After a scroll finishes, the old mark is cleared and the now-visible target is
                // marked.
                unselected();
                selected();
            }
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements VodPresenter.ViewHolder {

        private TextView vod_item;
        private int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            vod_item = (TextView) itemView.findViewById(R.id.vodtx_item);
            vod_item.setTypeface(MyApplication.face);
        }



        @Override
        public void setName(String name) {
            vod_item.setText(name);
        }

        public void setPositon(int position){
            this.position = position;
        }

        public void onFocusChange(boolean focus) {
            if (focus) {
                itemView.setBackgroundResource(R.mipmap.dise_left);
                // Selection both highlights the row and starts loading content for the position
                // this holder was last bound to.
                presenter.loadVodItem(position);
            } else {
                itemView.setBackgroundResource(0);
            }
        }

        public String getName(){
            return vod_item.getText().toString();
        }
    }

}
