/*
 * Shows the middle poster row of the home page, and HomePagePresenter fills each item through
 * MiddleViewHolder.setImage. A separate focus-frame view is moved onto whichever item gains focus.
 * It is placed at once, or 500 ms later through the handler when FocusedViewUtils.arrowScroll
 * returns true, and in that case the handler reads currentView. Pressing left on the first item
 * hands focus control to SetFocusCallBack. A click asks the presenter whether the entry is a VOD
 * or a TV entry and opens FilmDetailsActivity or SitcomActivity with the presenter's bundle.
 */
package com.app.newiptv.adaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.newiptv.R;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.HomePageActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.callback.SetFocusCallBack;
import com.app.newiptv.presenter.HomePagePresenter;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.FocusedViewUtils;
import com.bumptech.glide.Glide;

public class HomePageMiddleAdapter extends RecyclerView.Adapter<HomePageMiddleAdapter.MyViewHolder> {

    private HomePagePresenter presenter;
    private Context context;
    private int count;
    private RecyclerView parentRecycle;
    private View focusview;
    private SetFocusCallBack callBack;
    /**
     * The last item to gain focus. It is assigned before any delayed message is sent, so the
     * handler frames the newest item.
     */
    public View currentView;

    /**
     * The no-argument Handler runs on the looper of the thread that creates the adapter. Every
     * message places the frame around currentView with margins 20,15,20,15, which are wider
     * horizontally than the 5,15,5,15 used for immediate placement.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FocusedViewUtils.setFocusedView(focusview, currentView, 20, 15, 20, 15);
        }
    };

    public HomePageMiddleAdapter(HomePagePresenter presenter, View focusview, SetFocusCallBack callBack,Context context) {
        super();
        this.presenter = presenter;
        this.focusview = focusview;
        this.callBack = callBack;
        this.context = context;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_middle_item, null);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // Only the first parent is kept, so the scroll listener is added once even though many
        // holders are created.
        if (parentRecycle == null) {
            parentRecycle = (RecyclerView) parent;
            parentRecycle.addOnScrollListener(new MovieWorldScrollListener());
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
        // Unlike the bottom adapter, the presenter binds before the position is stored. Clicks
        // read the position only later, so this order does not change them.
        presenter.onBindMiddleData(viewHolder, position);
        viewHolder.setPosition(position);

    }

    @Override
    public int getItemCount() {
        // Exactly count items. A count of zero leaves the row empty.
        return count;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements HomePagePresenter.MiddleViewHolder {

        private ImageView imageView;
        private int position;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image_item);

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                              @Override
                                              public void onFocusChange(View v, boolean hasFocus) {
                                                  if (hasFocus) {
                                                      currentView = v;
                                                      if (!FocusedViewUtils.arrowScroll(v)) {
                                                          FocusedViewUtils.setFocusedView(focusview, v, 5, 15, 5, 15);
                                                      } else {
                                                          // list is scrolling: place the focus frame once it settles
                                                          if (handler.hasMessages(0)) {
                                                              // Removing the pending message restarts the 500 ms
                                                              // wait. A quick run of focus changes then places the
                                                              // frame only once, around the last focused item.
                                                              handler.removeMessages(0);
                                                          }

                                                          handler.sendEmptyMessageDelayed(0, 500);
                                                      }
                                                  } else {
                                                      // The frame is released from this item as it loses
                                                      // focus, whether or not the item was framed
                                                      // immediately.
                                                      FocusedViewUtils.setBlurView(focusview, v);
                                                  }
                                              }
                                          }
            );

            view.setOnKeyListener(new OnKeyListen());

            view.setOnClickListener(new SetOnClick());
        }

        public class OnKeyListen implements View.OnKeyListener {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are examined. Key-up events fall through to return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // getChildLayoutPosition gives this item's position in the layout. At
                            // 0 the callback takes over and the event is consumed, so the
                            // RecyclerView does not search for a focus target to the left.
                            if (parentRecycle.getChildLayoutPosition(itemView) == 0) {//到最左边了
                                callBack.setViewFocusAble();
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            break;
                    }
                }
                // Returning false leaves the key to default handling, including the usual focus
                // movement.
                return false;
            }
        }

        public class SetOnClick implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Bundle of parameters for the entry at the stored position, passed on under the
                // key "bundle".
                Bundle bundle = presenter.getParams(position);

                // The adapter's context must be a HomePageActivity, or this cast throws.
                final HomePageActivity context = ((HomePageActivity) HomePageMiddleAdapter.this.context);
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                // getVodType is checked first, so an entry for which both checks are true opens
                // FilmDetailsActivity. If neither is true, no activity starts.
                if (presenter.getVodType(position)) {
                    intent.setClass(context, FilmDetailsActivity.class);
                    HomePageMiddleAdapter.this.context.startActivity(intent);
                } else if (presenter.getTelType(position)) {
                    intent.setClass(context, SitcomActivity.class);
                    HomePageMiddleAdapter.this.context.startActivity(intent);
                }

            }
        }

        public void setPosition(int position) {
            this.position = position;
        }


        @Override
        public void setImage(String imageUrl) {
            Glide.with(context).load(imageUrl).into(imageView);
            APPLog.printInfo("url==>:" + imageUrl);
        }
    }

    class MovieWorldScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }


}
