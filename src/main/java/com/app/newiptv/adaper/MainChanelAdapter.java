/*
 * Shows the main channel categories in a list and keeps one row highlighted by index, without
 * relying on Android view focus. The presenter binds each row's name, and the caller sets the row
 * count. The first created holder reveals the parent list, which is stored, and a scroll listener
 * is attached to it. The select methods clear the old highlight, move and wrap the index, scroll
 * to it and highlight the attached child at that layout position. Highlighting a row asks the
 * presenter to load that category's channels, and when a scroll settles the highlight is looked up
 * again.
 */
package com.app.newiptv.adaper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.AllChannelsPresenter;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.view.MyRecycleView;

public class MainChanelAdapter extends RecyclerView.Adapter<MainChanelAdapter.MainRecycleViewHolder> {

    private AllChannelsPresenter presenter;
    /**
     * Index of the highlighted row; it can briefly fall outside 0..count-1 between an increment
     * and selected(), which wraps it back.
     */
    private int position ;
    /**
     * Value returned by getItemCount; the caller must set it before rows can appear.
     */
    private int count ;
    /**
     * Holder drawn highlighted, or null when no attached child matched the position.
     */
    private MainRecycleViewHolder currentHolder;
    /**
     * Taken from the first onCreateViewHolder call, so selected() does nothing until a row has
     * been created; the cast requires the adapter to sit in a MyRecycleView.
     */
    private MyRecycleView parentView;

    public MainChanelAdapter(AllChannelsPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCount(int count) {
        this.count = count;
    }



    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_allchannels_view, null, false);
        MainRecycleViewHolder mainRecycleViewHolder = new MainRecycleViewHolder(view);
        // Only the first creation stores the parent, so the scroll listener is added once.
        if (parentView == null){
            parentView = (MyRecycleView) viewGroup;
            parentView.addOnScrollListener(new ChannelScrollListener());
        }
        return mainRecycleViewHolder;
    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder mainRecycleViewHolder, int i) {
        presenter.onBindMainChanelView(mainRecycleViewHolder,i);
        // The holder keeps its row so that gaining the highlight loads the matching category.
        mainRecycleViewHolder.setPositon(i);
    }

    @Override
    public int getItemCount() {
        return count;
    }


    /**
     * Wrapping happens in selected(): with count 5 and position 4, the index becomes 5, is reset
     * to 0 and the list scrolls to the top; the wrapped index is returned.
     */
    public int selectedNext() {
        unselected();
            position = position+1;
        selected();
        return position;
    }

    public int getPosition(){
        return position;
    }

    /**
     * Mirror of selectedNext: from 0 the index becomes -1 and wraps to count - 1.
     */
    public int selectedPre() {
        unselected();
            position = position-1;

        selected();
        return position;
    }


    /**
     * The old holder is cleared before the index changes, so two rows are never highlighted at
     * once.
     */
    public void selected(int position) {
        unselected();
        this.position = position;
        selected();
    }

    /**
     * Scrolls first, then searches only the children attached now; if the target row is not laid
     * out yet nothing is highlighted, and the idle-scroll callback searches again.
     */
    public void selected() {
        if (parentView == null)
            return;
        if (position >= count) {
            parentView.scrollToPosition(0);
            position = 0;
        }else if (position < 0){
            parentView.scrollToPosition(count - 1);
            position = count - 1;
        }else {
            parentView.scrollToPosition(position);
        }
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View view = parentView.getChildAt(i);
            // The layout position maps an on-screen child back to its adapter row, because child
            // index i counts only visible views.
            int pos = parentView.getChildLayoutPosition(view);
            MainRecycleViewHolder tVodViewHolder = (MainRecycleViewHolder) parentView.getChildViewHolder(view);
            APPLog.printInfo("TVodViewHolder:" +pos);
            if (pos == position) {
                currentHolder = tVodViewHolder;
                // Setting the highlight also triggers the presenter to load that row's channels.
                currentHolder.onFocusChange(true);
                APPLog.printInfo("this.position:" + position);
                break;
            }
        }
    }

    /**
     * Does nothing when no holder is highlighted, so it can be called repeatedly.
     */
    public  void unselected(){
        if (currentHolder != null){
            currentHolder.onFocusChange(false);
            currentHolder = null;
            APPLog.printInfo("channelAdapter :unselected()"+position);
        }

    }

    //recylerview 滚动监听
    class ChannelScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                // Recycling during the scroll may have rebound the old holder to another row, so
                // the highlight is cleared and looked up again by position.
                case RecyclerView.SCROLL_STATE_IDLE://如果是静止的则选中
                    unselected();
                    selected();
                    break;
            }

        }
    }

    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements AllChannelsPresenter.MainViewHolder {


        public View itemView;
        /**
         * Row index from the latest bind; it changes when the holder is recycled.
         */
        private int positon;
        private TextView mainchanel_text;

        public void setPositon(int positon){
            this.positon = positon;
        }



        public MainRecycleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mainchanel_text = (TextView) itemView.findViewById(R.id.mainchanel_text);
        }


        public void onFocusChange(boolean hasFocus) {
            if (hasFocus) {
                itemView.setBackgroundResource(R.mipmap.dise_left);
                // Each gain of the highlight reloads channels, including a repeat on the same row
                // after a scroll settles.
                MainChanelAdapter.this.presenter.loadChannels(positon);
            } else {
                itemView.setBackgroundResource(0);
            }
        }

        @Override
        public void setmainChanelName(String mainChanelNmaeText) {
            mainchanel_text.setTypeface(MyApplication.face);
            mainchanel_text.setText(mainChanelNmaeText);
        }
    }
}
