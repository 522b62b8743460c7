/*
 * Channel-list adapter whose highlighted row is kept as an index rather than by view focus.
 * Callers move it with selectedNext, selectedPre or selected(int); the adapter scrolls that row
 * into view, and 200 ms later its private handler finds the matching on-screen holder and
 * highlights it. The highlighted holder asks the presenter to load that channel's programmes.
 * onClick sends the chosen Program to the handler given through setMainHandler.
 */
package com.app.newiptv.adaper;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.allchannels.Program;
import com.app.newiptv.presenter.AllChannelsPresenter;
import com.app.newiptv.utils.APPLog;

public class ChanelAllAdapter extends RecyclerView.Adapter<ChanelAllAdapter.MainRecycleViewHolder> {
    /**
     * position is the selected row, and count is the number of rows, which bounds the wrap-around
     * in selected().
     */
    private int count, position = 0;
    private RecyclerView parentView;
    private Handler mainHandler;
    private MainRecycleViewHolder currentHolder;
    /**
     * Runs after the delay set in selected() and scans only the rows currently attached. If none
     * has the selected layout position, nothing is highlighted and currentHolder stays null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (int i = 0; i < parentView.getChildCount(); i++) {
                View childView = parentView.getChildAt(i);
                int position = parentView.getChildLayoutPosition(childView);
                MainRecycleViewHolder holder = (MainRecycleViewHolder)
                        parentView.getChildViewHolder(childView);
                APPLog.printInfo("TVodViewHolder:" + position);
                if (position == getPosition()) {
                    currentHolder = holder;
                    currentHolder.onFocusChange(true);
                    APPLog.printInfo("this.position:" + ChanelAllAdapter.this.position);
                    break;
                }
            }
        }
    };
    private AllChannelsPresenter presenter;

    public ChanelAllAdapter(AllChannelsPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMainHandler(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channels_view, null, false);
        MainRecycleViewHolder mainViewHolder = new MainRecycleViewHolder(view);
        // The parent RecyclerView is captured from the first holder created. Until then,
        // selected() returns without doing anything.
        if (parentView == null) {
            parentView = (RecyclerView) parent;
            parentView.addOnScrollListener(new ChannelScrollListener());
        }
        return mainViewHolder;
    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder holder, int position) {
        presenter.onBindChannel(holder, position);
        // The holder keeps its adapter position, so highlighting and clicks ask the presenter
        // about the right channel.
        holder.setPositon(position);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    class ChannelScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    /**
     * Clears the old highlight and then steps the index, leaving wrap-around to selected(). With
     * 10 channels, next from row 9 gives 10, which becomes 0.
     */
    public int selectedNext() {
        unselected();
        position += 1;
        selected();
        return position;
    }

    /**
     * Previous from row 0 gives -1, which selected() turns into count - 1.
     */
    public int selectedPre() {
        unselected();
        position -= 1;
        selected();
        return position;
    }

    public int getPosition() {
        return position;
    }


    /**
     * Changes the selection only when the row differs, except for row 0, which is always
     * re-applied so the first row can be highlighted again.
     */
    public void selected(int position) {
        if (position != this.position || position == 0) {
            unselected();
            this.position = position;
            selected();
        }
    }

    /**
     * Brings the index back into the range 0 to count - 1 and scrolls to it. Highlighting is
     * deferred so the scrolled-to row has a view to find.
     */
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
        handler.sendEmptyMessageDelayed(0, 200);
    }

    public void unselected() {
        if (currentHolder != null) {
            currentHolder.onFocusChange(false);
            currentHolder = null;
            APPLog.printInfo("channelAdapter :unselected()" + position);
        }
    }

    public void onClick() {
        if (currentHolder != null) {
            currentHolder.onClick();
        }
    }

    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements AllChannelsPresenter.SencondViewHolder {
        public View itemView;
        private TextView mainchanel_text;
        public int positon;

        public void setPositon(int positon) {
            this.positon = positon;
        }

        public MainRecycleViewHolder(View view) {
            super(view);
            itemView = view;
            mainchanel_text = (TextView) view.findViewById(R.id.mainchanel_text);
        }

        /**
         * Highlighting also calls loadProgram for this channel, so every selection change reloads
         * the programme list.
         */
        public void onFocusChange(boolean hasFocus) {
            if (hasFocus) {
                itemView.setBackgroundResource(R.mipmap.dise_left);
                presenter.loadProgram(positon);
            } else {
                itemView.setBackgroundResource(0);
            }
        }

        /**
         * Message code 11 carries this row's Program; mainHandler must be set before any click.
         */
        public void onClick() {
            Program program = presenter.toPlayPosition(positon);
            Message msg = Message.obtain();
            msg.what = 11;
            msg.obj = program;
            mainHandler.sendMessage(msg);
        }

        @Override
        public void setChannel(String channel) {
            mainchanel_text.setTypeface(MyApplication.face);
            mainchanel_text.setText(channel);
        }
    }
}
