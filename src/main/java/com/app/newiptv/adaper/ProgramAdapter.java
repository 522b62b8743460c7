/*
 * Lists a channel's programs, each with a title, a type label and start and end times, bound by
 * AllChannelsPresenter. One row is highlighted by index: selectedNext and selectedPre wrap the
 * index, scroll to it, and then post a message that highlights the matching child 200 ms later,
 * once the scroll has laid it out. onClick forwards to the highlighted holder, which asks the
 * presenter for a playback bundle and sends it to the handler supplied by the caller as message
 * 12. The caller must set the count and that handler before rows are shown or clicked.
 */
package com.app.newiptv.adaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.newiptv.R;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.AllChannelsPresenter;
import com.app.newiptv.utils.APPLog;

public class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.MainRecycleViewHolder> {

    private AllChannelsPresenter presenter;
    private Context context;
    /**
     * Highlighted row index; it can be read from outside and is wrapped into range by selected().
     */
    public int position;
    private int count;
    /**
     * Receives play requests from the holders; it must be set before any click.
     */
    private Handler mainHandler;
    private MainRecycleViewHolder currentHolder;
    private RecyclerView parentView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Searches only the attached children; if none matches the index, currentHolder stays
            // null.
            for (int i = 0; i < parentView.getChildCount(); i++) {
                View view = parentView.getChildAt(i);
                int pos = parentView.getChildLayoutPosition(view);
                MainRecycleViewHolder tVodViewHolder = (MainRecycleViewHolder) parentView.getChildViewHolder(view);
                APPLog.printInfo("TVodViewHolder:" + pos);
                // The index is compared when the message is handled, so a change made within the
                // 200 ms delay is used.
                if (pos == position) {
                    currentHolder = tVodViewHolder;
                    currentHolder.onFocusChange(true);
                    APPLog.printInfo("this.position:" + position);
                    break;
                }
            }
        }
    };


    public ProgramAdapter(AllChannelsPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * Value returned by getItemCount; the caller sets it.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Must be set before onClick is called.
     */
    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }


    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_program_view, null, false);
        MainRecycleViewHolder mainRecycleViewHolder = new MainRecycleViewHolder(view);
        // Only the first holder stores the parent list, so the scroll listener is added once.
        if (parentView == null) {
            parentView = (RecyclerView) viewGroup;
            parentView.addOnScrollListener(new ChannelScrollListener());
        }
        return mainRecycleViewHolder;
    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder mainRecycleViewHolder, int i) {
        presenter.onBindProgram(mainRecycleViewHolder, i);
        // Stores the row so that the holder's onClick asks the presenter for the right program.
        mainRecycleViewHolder.setPosition(i);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * For example, with a count of 10 and position 9, the index becomes 10, and selected() resets
     * it to 0 and scrolls to the top.
     */
    public int selectedNext() {
        this.unselected();
        position++;
        selected();
        return position;
    }

    /**
     * From 0 the index becomes -1, and selected() wraps it to count - 1.
     */
    public int selectedPre() {
        this.unselected();
        position--;
        selected();
        return position;
    }

    public void selected() {
        if (parentView == null) {
            return;
        }
        if (position >= count) {
            parentView.scrollToPosition(0);
            position = 0;
        } else if (position < 0) {
            parentView.scrollToPosition(count - 1);
            position = count - 1;
        } else {
            parentView.scrollToPosition(position);
        }
        // highlight the item once the scroll has laid out its views
        handler.sendEmptyMessageDelayed(0,200);
    }

    /**
     * Clicks the highlighted item. currentHolder is null from unselected() until the delayed
     * highlight runs, and also when no child matched; then nothing is clicked and it returns false.
     */
    public boolean onClick() {
        return currentHolder != null && currentHolder.onClick();
    }

    /**
     * Removes the highlight at once, while the new one waits for the delayed message, so
     * currentHolder can be null in between.
     */
    public void unselected() {
        if (currentHolder != null) {
            currentHolder.onFocusChange(false);
            currentHolder = null;
            APPLog.printInfo("channelAdapter :unselected()" + position);
        }

    }


    //recylerview 滚动监听
    class ChannelScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements AllChannelsPresenter.ProgramViewHolder {
        private TextView title_text;
        private TextView type_btn;
        private TextView start_time;
        private TextView end_time;
        private int position;


        public MainRecycleViewHolder(View view) {
            super(view);
            title_text = (TextView) view.findViewById(R.id.title_text);
            type_btn = (TextView) view.findViewById(R.id.type_btn);
            start_time = (TextView) view.findViewById(R.id.start_time);
            end_time = (TextView) view.findViewById(R.id.end_time);
        }

        /**
         * Toggles the title's selected state together with the background.
         */
        public void onFocusChange(boolean hasFocus) {
            if (hasFocus) {
                itemView.setBackgroundResource(R.mipmap.dise_left);
                title_text.setSelected(true);
            } else {
                itemView.setBackgroundResource(0);
                title_text.setSelected(false);
            }
        }

        public boolean onClick() {
            // The presenter returns null for a program that cannot be replayed; the holder then
            // shows a short toast and reports failure.
            Bundle params = presenter.toPlayTvodProgram(position);
            if (params == null) {
                Toast.makeText(MyApplication.mApp, "不支持回看", Toast.LENGTH_SHORT).show();
                return false;
            }
            Message msg = Message.obtain();
            msg.obj = params;
            // Code 12 marks a play request for the receiving handler, and obj carries the playback
            // bundle.
            msg.what = 12;
            mainHandler.sendMessage(msg);
            return true;
        }


        private void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void setTitleText(String text) {
            title_text.setTypeface(MyApplication.face);
            title_text.setText(text);
        }

        @Override
        public void setTypeBtnText(String text, int state) {
            type_btn.setTypeface(MyApplication.face);
            // State 1 gives the label a solid colour; every other state uses a colour with alpha
            // 00, which is fully transparent.
            if (state == 1) {
                type_btn.setBackgroundColor(Color.parseColor("#C65F48"));
            } else {
                type_btn.setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            type_btn.setText(text);
        }

        @Override
        public void setStartTimeText(String text) {
            start_time.setTypeface(MyApplication.face);
            start_time.setText(text);
        }

        @Override
        public void setEndTimeText(String text) {
            end_time.setTypeface(MyApplication.face);
            end_time.setText(text);
        }
    }
}
