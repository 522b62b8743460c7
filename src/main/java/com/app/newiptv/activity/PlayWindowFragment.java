/*
 * Shows a remote-controlled overlay of three linked lists over the player: categories, the
 * channels in the chosen category, and a third list the presenter fills and shows or hides. The
 * owner must call setContext, setFragmentManager and setMainHandler before the view is created,
 * because inflation, the presenter and every removal depend on them. initWindow finds the views,
 * binds the presenter, starts loading and arms a 6000 ms auto-hide that each key press in any list
 * restarts. The presenter reports through the Callback methods, which build each adapter and only
 * then make its list focusable. selectIndex locates the activity's current channel so the first
 * two lists can open on it.
 */
package com.app.newiptv.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.newiptv.R;
import com.app.newiptv.adaper.ChanelAllAdapter;
import com.app.newiptv.adaper.MainChanelAdapter;
import com.app.newiptv.adaper.ProgramAdapter;
import com.app.newiptv.bean.allchannels.MainChanel;
import com.app.newiptv.presenter.AllChannelsPresenter;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.view.FocusGridLayoutManager;
import com.app.newiptv.view.MyRecycleView;

public class PlayWindowFragment extends Fragment implements AllChannelsPresenter.Callback {
    private MyRecycleView mOne_stage_rv;
    private MyRecycleView mTwo_stage_rv;
    private MyRecycleView mThree_stage_rv;
    private AllChannelsPresenter allChannelsPresenter;
    private View view;
    private PlayerActivity mContext;
    private MainChanelAdapter firstAdapter;
    private ProgramAdapter thirdAdapter;
    private ChanelAllAdapter sencondAllAdapter;
    private Handler mainHandler;
    private View mline_two;
    private View mline_one;
    private FragmentManager fragmentManager;
    /**
     * Message codes for mHandler: FIRST_LIST focuses the category list, HIDE_FRAGMENT removes the
     * overlay.
     */
    private int FIRST_LIST = 1;
    private int HIDE_FRAGMENT = 2;
    /**
     * Holds the last position returned by an adapter's selectedNext or selectedPre.
     */
    private int focusPosition;
    /**
     * Runs on the thread that creates the fragment. FIRST_LIST focuses and marks the first list,
     * then moves focus to the second. HIDE_FRAGMENT removes this fragment, also when it falls due
     * after the activity has stopped and saved its state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FIRST_LIST) {
                //点开第一个一级列表时聚焦到子节点第一个
                mOne_stage_rv.requestFocus();
                firstAdapter.selected();
                // Focus moves to the channel list 100 ms after the category list was focused and
                // marked.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mTwo_stage_rv.requestFocus();
                    }
                }, 100);
            } else if (msg.what == HIDE_FRAGMENT) {
                fragmentManager.beginTransaction().remove(PlayWindowFragment.this).commitAllowingStateLoss();
            }
        }
    };


    /**
     * Handed to the presenter in setLisenter so it can toggle the third list and the two divider
     * lines. The list uses GONE, which frees its space. The lines use INVISIBLE, which keeps
     * theirs, so the layout does not shift.
     */
    private AllChannelsPresenter.AllChannelsViewHolder channelsViewHolder = new AllChannelsPresenter.AllChannelsViewHolder() {
        @Override
        public void setmThreeStageRv(boolean show) {
            if (show) {
                mThree_stage_rv.setVisibility(View.VISIBLE);
            } else {
                mThree_stage_rv.setVisibility(View.GONE);
            }
        }

        @Override
        public void setLineTwoView(boolean show) {
            if (show) {
                mline_two.setVisibility(View.VISIBLE);
            } else {
                mline_two.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void setLineOneView(boolean show) {
            if (show) {
                mline_one.setVisibility(View.VISIBLE);
            } else {
                mline_one.setVisibility(View.INVISIBLE);
            }

        }
    };

    public PlayWindowFragment() {

    }

    /**
     * Must run before onCreateView, which inflates with this context; the presenter and every
     * layout manager also use it.
     */
    public void setContext(PlayerActivity context) {
        this.mContext = context;
    }

    /**
     * Used for every removal of this fragment (back, enter, timeout), so it must be set before any
     * key reaches the lists.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Not used here directly; it is passed on to the channel and third-list adapters when they are
     * built.
     */
    public void setMainHandler(Handler handler) {
        this.mainHandler = handler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_winow, container, false);
        initWindow();//初始化视图
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending focus and hide messages so they do not act on a fragment that is already
        // destroyed.
        mHandler.removeMessages(FIRST_LIST);
        mHandler.removeMessages(HIDE_FRAGMENT);
    }

    /**
     * Order matters: initData uses the views found by initView. Listeners and the view holder are
     * bound before loadData, so the presenter's callbacks find them. Without a key press the
     * overlay hides 6000 ms later.
     */
    public void initWindow() {
        initView();
        initData();
        setLisenter();
        loadData();
        mHandler.sendEmptyMessageDelayed(HIDE_FRAGMENT, 6000);
    }


    private void initView() {
        mOne_stage_rv = (MyRecycleView) view.findViewById(R.id.one_stage_rv);
        mTwo_stage_rv = (MyRecycleView) view.findViewById(R.id.two_stage_rv);
        mThree_stage_rv = (MyRecycleView) view.findViewById(R.id.three_stage_rv);
        mline_two = view.findViewById(R.id.line_two);
        mline_one = view.findViewById(R.id.line_one);
    }

    private void initData() {
        allChannelsPresenter = new AllChannelsPresenter(mContext);
        allChannelsPresenter.setDisplayed(true);
        // Lists stay unfocusable until their adapters exist; each Callback method makes its list
        // focusable again.
        mOne_stage_rv.setFocusable(false);
        mTwo_stage_rv.setFocusable(false);
        mThree_stage_rv.setFocusable(false);
    }

    private void loadData() {
        Bundle bundle = new Bundle();
        // The channel endpoint goes to the presenter under the "url" key.
        bundle.putString("url", "https://iptv.example/inc/apijson.php?/api/v1/channel");
        allChannelsPresenter.loadItem(bundle, this);
    }

    /**
     * Set by selectIndex and read by the channel list's focus listener to restore the current
     * channel.
     */
    int categoryIndex = 0;
    int channelIndex = 0;

    /**
     * Walks every category's lives and returns at the first one whose id matches the activity's
     * indexId. Both counters then hold its position: a match at the second live of the third
     * category leaves categoryIndex 2 and channelIndex 1. Categories with null lives still advance
     * categoryIndex. With no match, categoryIndex ends at the number of categories.
     */
    private void selectIndex() {
        categoryIndex = 0;
        PlayerActivity playerActivity = (PlayerActivity) getActivity();
        int indexId = playerActivity.getIndexId();
        Log.d("PlayWindowFragment", "indexId:" + indexId);
        if (allChannelsPresenter.listContent != null) {
            for (MainChanel mainChanel : allChannelsPresenter.listContent) {
                if (mainChanel.getLives() != null) {
                    channelIndex = 0;
                    for (MainChanel.Lives live : mainChanel.getLives()) {
                        if (indexId == live.getId()) {
                            return;
                        }
                        channelIndex++;
                    }
                }
                categoryIndex++;
            }
        }

        // Reached only when no live matched, or when the presenter has no list.
        Log.d("TAG", "loadData:" + playerActivity.getIndex() + ":" + playerActivity.getIndexId());
    }

    private void setLisenter() {
        //设置监听总列表
        allChannelsPresenter.onBindAllChannels(channelsViewHolder);
        //设置第一个列表的监听按键

        mOne_stage_rv.setOnKeyListener(new FirstChannelOnKey());
        mTwo_stage_rv.setOnKeyListener(new SencondChannelOnKey());
        mThree_stage_rv.setOnKeyListener(new ThirdChannelOnKey());

        // Each focus handler posts its work, so it runs after layout, and skips it while the list
        // has no children yet.
        mOne_stage_rv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mOne_stage_rv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOne_stage_rv.getChildCount() > 0)
                                firstAdapter.selected();
                        }
                    });
                }
            }
        });
        mTwo_stage_rv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTwo_stage_rv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTwo_stage_rv.getChildCount() > 0) {
                                // When the category list sits on the current channel's category,
                                // the channel list reopens on channelIndex, but only while its own
                                // position is still 0. A position the user already moved to is
                                // kept through selected(). Any other category starts at 0.
                                // Example: channelIndex 5 at position 0 jumps to 5; at position 3
                                // it stays at 3.
                                if (categoryIndex == firstAdapter.getPosition()) {
                                    if (sencondAllAdapter.getPosition() != 0) {
                                        sencondAllAdapter.selected();
                                    } else {
                                        sencondAllAdapter.selected(channelIndex);
                                    }
                                } else {
                                    sencondAllAdapter.selected(0);
                                }
                            }
                        }
                    });
                }
            }
        });

        mThree_stage_rv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mThree_stage_rv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mThree_stage_rv.getChildCount() > 0)
                                thirdAdapter.selected();
                        }
                    });
                }
            }
        });
    }

    /*遥控器处理三级列表的按键*/
    public class ThirdChannelOnKey implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int action = event.getAction();
            // Every key event restarts the 6000 ms auto-hide, so the overlay stays while the user
            // navigates.
            if (mHandler.hasMessages(HIDE_FRAGMENT)) {
                mHandler.removeMessages(HIDE_FRAGMENT);
            }
            mHandler.sendEmptyMessageDelayed(HIDE_FRAGMENT, 6000);
            // Up and down are consumed on both press and release but move only on ACTION_DOWN, so
            // each press moves one row.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (action == KeyEvent.ACTION_DOWN) {
                    focusPosition = thirdAdapter.selectedNext();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (action == KeyEvent.ACTION_DOWN) {
                    focusPosition = thirdAdapter.selectedPre();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && action == KeyEvent.ACTION_DOWN) {
                // Left returns focus to the channel list and clears this list's mark.
                mTwo_stage_rv.requestFocus();


                thirdAdapter.unselected();
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && action == KeyEvent.ACTION_DOWN) {
                // Closes the overlay only when the adapter's onClick returns true; otherwise it
                // stays open.
                if (thirdAdapter.onClick()) {
                    fragmentManager.beginTransaction().remove(PlayWindowFragment.this).commit();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right is consumed so focus cannot leave the last list.
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                fragmentManager.beginTransaction().remove(PlayWindowFragment.this).commit();
                return true;
            }
            return false;
        }
    }

    /*遥控器处理二级列表按键*/
    public class SencondChannelOnKey implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int action = event.getAction();
            if (mHandler.hasMessages(HIDE_FRAGMENT)) {
                mHandler.removeMessages(HIDE_FRAGMENT);
            }
            mHandler.sendEmptyMessageDelayed(HIDE_FRAGMENT, 6000);
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (action == KeyEvent.ACTION_DOWN) {
                    focusPosition = sencondAllAdapter.selectedNext();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (action == KeyEvent.ACTION_DOWN) {
                    focusPosition = sencondAllAdapter.selectedPre();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                mThree_stage_rv.requestFocus();
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Enter acts on the channel and closes the overlay whatever onClick did.
                sencondAllAdapter.onClick();
                fragmentManager.beginTransaction().remove(PlayWindowFragment.this).commit();


                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {

                mOne_stage_rv.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                fragmentManager.beginTransaction().remove(PlayWindowFragment.this).commit();
                return true;
            }
            // Unhandled keys return false and pass on to normal handling.
            return false;
        }
    }


    /*遥控器处理一级列表按键*/
    public class FirstChannelOnKey implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int action = event.getAction();
            if (mHandler.hasMessages(HIDE_FRAGMENT)) {
                mHandler.removeMessages(HIDE_FRAGMENT);
            }
            mHandler.sendEmptyMessageDelayed(HIDE_FRAGMENT, 6000);
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Single-statement forms of the same press-only moves as in the other lists.
                if (action == KeyEvent.ACTION_DOWN) focusPosition = firstAdapter.selectedNext();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (action == KeyEvent.ACTION_DOWN) focusPosition = firstAdapter.selectedPre();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                mTwo_stage_rv.requestFocus();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left is consumed because there is no list to the left.
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                fragmentManager.beginTransaction().remove(PlayWindowFragment.this).commit();
                return true;
            }
            // Returns true even for unhandled keys, so while the category list has focus no key
            // passes on.
            return true;
        }
    }


    /**
     * Builds the category list, marks the current channel's category at once, and sends FIRST_LIST
     * 300 ms later, which refocuses this list and then hands focus to the channel list.
     */
    @Override
    public void onMovieCompleted(AllChannelsPresenter presenter, int size) {
        firstAdapter = new MainChanelAdapter(presenter);
        mOne_stage_rv.setLayoutManager(new FocusGridLayoutManager(mContext, 1));
        firstAdapter.setCount(size);
        mOne_stage_rv.setAdapter(firstAdapter);
        mOne_stage_rv.setFocusable(true);
        selectIndex();
        mHandler.sendEmptyMessageDelayed(FIRST_LIST, 300);
        APPLog.printInfo("设置直播数据适配器");
        firstAdapter.selected(categoryIndex);

    }

    @Override
    public void onChannelCompleted(AllChannelsPresenter presenter, int count) {
        APPLog.printDebug("onChannelCompleted " + count);
        //视频列表数据适配器传递过去
        sencondAllAdapter = new ChanelAllAdapter(presenter);
        FocusGridLayoutManager focusGridLayoutManager = new FocusGridLayoutManager(mContext, 1);
        //设置焦点模式,默认是垂直
        mTwo_stage_rv.setLayoutManager(focusGridLayoutManager);
        //初始化总条数
        sencondAllAdapter.setCount(count);
        sencondAllAdapter.setMainHandler(mainHandler);
        mTwo_stage_rv.setAdapter(sencondAllAdapter);
        mTwo_stage_rv.setFocusable(true);
    }

    @Override
    public void onProgramCompleted(AllChannelsPresenter presenter, int size) {
        // The third list is rebuilt the same way on each call and shares mainHandler with the
        // channel adapter.
        thirdAdapter = null;
        thirdAdapter = new ProgramAdapter(presenter, mContext);
        mThree_stage_rv.setLayoutManager(new FocusGridLayoutManager(mContext, 1));
        thirdAdapter.setCount(size);
        thirdAdapter.setMainHandler(mainHandler);
        mThree_stage_rv.setAdapter(thirdAdapter);
        mThree_stage_rv.setFocusable(true);
    }

    /**
     * Errors are ignored: lists whose data never arrived stay unfocusable, and the overlay still
     * hides on its timer.
     */
    @Override
    public void onError(int status, String code) {

    }
}
