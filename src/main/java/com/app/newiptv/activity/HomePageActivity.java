/*
 * Drives the remote-controlled home screen. onCreate inflates the views in initView, then initData
 * wires a HomePagePresenter to the program layout, text view and "channel" preferences and asks it
 * to load the live list, the home data and the notice. The presenter answers through the Callback
 * methods, which bind the two horizontal RecyclerViews and load the background and logo. Focus
 * moves between the three left tiles and the middle list through the key and focus listeners plus
 * setViewFocusAble. One Handler runs the self-rescheduling clock, hides the marquee after two
 * minutes and can bind data on LOAD_COMPLETE.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.adaper.HomePageBottomAdapter;
import com.app.newiptv.adaper.HomePageMiddleAdapter;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.HomePageBean;
import com.app.newiptv.callback.SetFocusCallBack;
import com.app.newiptv.presenter.HomePagePresenter;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.SystemTimeDate;
import com.app.newiptv.view.ScrollTextView;
import com.bumptech.glide.Glide;

public class HomePageActivity extends Activity implements HomePagePresenter.Callback, SetFocusCallBack {
    private RecyclerView middle_recycle,bottom_recycle;
    private ImageView searcher_icon, recent_see, my_collect, imag_bg, logo_image;
    private RelativeLayout first_layout, second_layout, third_layout;
    private HomePagePresenter homePagePresenter;
    private RelativeLayout programLayout;
    private ImageView focusView;
    private TextView textView;
    private TextView system_time;
    private HomePageBean homePageBean;
    private SharedPreferences sharedPreferences;
    private Button offButton;
    private ScrollTextView marqueeView;
    private SharedPreferences channelPreferences;
    /**
     * Message codes for the handler below; they are instance fields rather than constants, which
     * is why handleMessage compares them with if/else instead of a switch.
     */
    private int LOAD_COMPLETE = 1;
    private int SYSTEM_TIME = 2;
    private int NOTIC_MAR = 3;
    private int SEND_STETA = 4;
    /**
     * Created on the main thread, so its messages run on the UI thread and may touch views
     * directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // LOAD_COMPLETE carries the presenter in obj and the hot and menu counts in arg1 and
            // arg2.
            if (msg.what == LOAD_COMPLETE) {
                HomePagePresenter homePagePresenter = (HomePagePresenter) msg.obj;
                int hotCount = msg.arg1;
                int menuCount = msg.arg2;
                onBindData(homePagePresenter, hotCount, menuCount);
            } else if (msg.what == SYSTEM_TIME) {
                // The next tick is scheduled before the view is updated, so the clock refreshes
                // every 20 seconds for as long as the activity lives; onDestroy removes the
                // pending message to end the loop.
                handler.sendEmptyMessageDelayed(SYSTEM_TIME, 20000);
                system_time.setTypeface(MyApplication.face);
                SystemTimeDate.getSystemTime(system_time);
            } else if (msg.what == NOTIC_MAR) {
                // Fires 120000 ms after onNoticCompleted shows the notice, so the marquee stays
                // visible for two minutes.
                marqueeView.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // initView must run first because initData dereferences every view it looks up.
        initView();
        initData();
    }


    //三分钟后发送一次 SEND_STETA 消息
    private void browingSendMacIp() {
        handler.sendEmptyMessageDelayed(SEND_STETA, 3 * 60 * 1000);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        sharedPreferences = getSharedPreferences("control", Context.MODE_PRIVATE);
        channelPreferences = getSharedPreferences("channel", Context.MODE_PRIVATE);
        // The live-playback switch is stored as the string "on" or "off" in the "control"
        // preferences; anything other than "on", including the "off" default, counts as off.
        String state = sharedPreferences.getString("state", "off");

        // Hidden, then handed to the presenter together with the text view and channel
        // preferences, so the presenter holds them before any load call below starts.
        programLayout.setVisibility(View.GONE);
        homePagePresenter = new HomePagePresenter(this);

        homePagePresenter.setLayout(programLayout);
        homePagePresenter.setTextView(textView);
        homePagePresenter.setSharedPreferences(channelPreferences);
        if (state.equals("on")) {
            offButton.setBackgroundResource(R.mipmap.liveon);
            homePagePresenter.setIsPlayLive(true);
        } else {
            offButton.setBackgroundResource(R.mipmap.liveoff);
            homePagePresenter.setIsPlayLive(false);
        }
        homePagePresenter.setDisplayed(true);

        // Home data comes back through onHomePageCompleted and the notice through
        // onNoticCompleted.
        homePagePresenter.loadLiveList();

        homePagePresenter.loadData(this);

        homePagePresenter.loadHomeNotic();

        // All three tiles get the same focus, key and click behaviour; each listener instance is
        // separate but holds no state.
        first_layout.setOnFocusChangeListener(new SetOnFocus());
        second_layout.setOnFocusChangeListener(new SetOnFocus());
        third_layout.setOnFocusChangeListener(new SetOnFocus());
        first_layout.setOnKeyListener(new SetOnKey());
        second_layout.setOnKeyListener(new SetOnKey());
        third_layout.setOnKeyListener(new SetOnKey());
        first_layout.setOnClickListener(new SetOnClick());
        second_layout.setOnClickListener(new SetOnClick());
        third_layout.setOnClickListener(new SetOnClick());
        // Initial focus goes to the first tile so the remote has a starting point.
        first_layout.requestFocus();
        // When the list itself gains focus, as after DPAD_RIGHT from a tile, focus is passed to
        // its first child; posting defers this past the current focus change, and the child-count
        // check covers a list that is unbound or empty.
        middle_recycle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    middle_recycle.post(new Runnable() {
                        @Override
                        public void run() {
                            if (middle_recycle.getChildCount() > 0) {
                                middle_recycle.getChildAt(0).requestFocus();
                            }
                        }
                    });
                }
            }
        });
        // A zero delay starts the clock loop at once through the handler.
        handler.sendEmptyMessageDelayed(SYSTEM_TIME, 0);
        offButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again on every click so the toggle always flips what is
                // stored; for example a stored "off" becomes "on", the button scales to 1.15 and
                // shows the liveon image.
                String state = sharedPreferences.getString("state", "off");
                if (state.equals("off")) {
                    editInfo("state", "on");
                    homePagePresenter.setIsPlayLive(true);
                    offButton.animate().scaleX(1.15f);
                    offButton.animate().scaleY(1.15f);
                    offButton.setBackgroundResource(R.mipmap.liveon);
                } else {
                    editInfo("state", "off");
                    homePagePresenter.setIsPlayLive(false);
                    offButton.animate().scaleX(1f);
                    offButton.animate().scaleY(1f);
                    offButton.setBackgroundResource(R.mipmap.liveoff);
                }
            }
        });

        homePagePresenter.loadData(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {

        middle_recycle = (RecyclerView) findViewById(R.id.middle_recycle);
        bottom_recycle = (RecyclerView) findViewById(R.id.recycle_icon);
        searcher_icon = (ImageView) findViewById(R.id.search_icon);
        recent_see = (ImageView) findViewById(R.id.recent_see);
        my_collect = (ImageView) findViewById(R.id.my_collect);
        imag_bg = (ImageView) findViewById(R.id.imag_bg);
        logo_image = (ImageView) findViewById(R.id.logo_image);
        // The second and third tiles are found through the recent_layout and third_layout ids, the
        // same ids SetOnClick uses to tell the tiles apart.
        first_layout = (RelativeLayout) findViewById(R.id.fist_layout);
        second_layout = (RelativeLayout) findViewById(R.id.recent_layout);
        third_layout = (RelativeLayout) findViewById(R.id.third_layout);
        marqueeView = (ScrollTextView) findViewById(R.id.s_tv);
        programLayout = (RelativeLayout) findViewById(R.id.program_layout);
        textView = (TextView) findViewById(R.id.text);
        offButton = (Button) findViewById(R.id.off_button);
        // Scrolling starts before any text arrives; onNoticCompleted later sets the text and makes
        // the marquee visible.
        marqueeView.startScroll();
        system_time = (TextView) findViewById(R.id.system_time);
        focusView = (ImageView) findViewById(R.id.focus_view);
        marqueeView.setTypeface(MyApplication.face);
    }

    /**
     * 绑定数据
     *
     * @param hotCount  热门列表的长度
     * @param menuCount 菜单列表的长度
     */
    private void onBindData(HomePagePresenter presenter, int hotCount, int menuCount) {
        HomePageMiddleAdapter middleAdapter = new HomePageMiddleAdapter(presenter, focusView, this, this);
        middleAdapter.setCount(hotCount);
        HomePageBottomAdapter bottomAdapter = new HomePageBottomAdapter(presenter, this, focusView);
        bottomAdapter.setCount(menuCount);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        middle_recycle.setLayoutManager(layoutManager);
        LinearLayoutManager bottomLlayoutManager = new LinearLayoutManager(this);
        bottomLlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        middle_recycle.setAdapter(middleAdapter);
        bottom_recycle.setLayoutManager(bottomLlayoutManager);
        bottom_recycle.setAdapter(bottomAdapter);
    }

    /**
     * A null bean is ignored and the lists stay as they were; otherwise the hot and menu list
     * sizes become the adapter counts, and Glide loads the background and logo from the bean.
     */
    @Override
    public void onHomePageCompleted(HomePagePresenter presenter, int count, HomePageBean homePageBean) {
        if (homePageBean != null) {
            this.homePageBean = homePageBean;
            onBindData(presenter, homePageBean.getHots().size(), homePageBean.getMenus().size());
            Glide.with(this).load(homePageBean.getBackground()).into(imag_bg);
            Glide.with(this).load(homePageBean.getLogo()).into(logo_image);
            APPLog.printInfo("logo==>:" + homePageBean.getLogo());
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onNoticCompleted(HomePagePresenter presenter) {
        // The notice text is read from the static Contast.HOME_MARQUEE; when it is null nothing is
        // shown and no hide is scheduled.
        if (Contast.HOME_MARQUEE != null) {
            marqueeView.setVisibility(View.VISIBLE);
            marqueeView.setText(Contast.HOME_MARQUEE);
            handler.sendEmptyMessageDelayed(NOTIC_MAR, 120000);
        }
    }

    /**
     * Undoes what SetOnKey does on DPAD_RIGHT: the tiles become focusable again and focus returns
     * to the first tile.
     */
    @Override
    public void setViewFocusAble() {
        first_layout.setFocusable(true);
        second_layout.setFocusable(true);
        third_layout.setFocusable(true);
        first_layout.requestFocus();
    }

    public class SetOnFocus implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // bringToFront keeps the enlarged tile drawn above its neighbours; losing focus clears
            // the background with resource 0 and scales the tile back to 1.
            if (hasFocus) {
                v.bringToFront();
                v.setBackgroundResource(R.mipmap.bg_pic_s);
                v.animate().scaleX(1.1f);
                v.animate().scaleY(1.1f);
            } else {
                v.setBackgroundResource(0);
                v.animate().scaleX(1f);
                v.animate().scaleY(1f);
            }
        }
    }

    public class SetOnKey implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of DPAD_RIGHT moves focus to the middle list. The tiles are then
            // made unfocusable, so focus searches from inside the list skip them until
            // setViewFocusAble runs.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                middle_recycle.requestFocus();
                first_layout.setFocusable(false);
                second_layout.setFocusable(false);
                third_layout.setFocusable(false);
                return true;
            } else {
                // BACK is reported as handled and so swallowed; every other key returns false and
                // keeps its default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }

        }
    }

    public class SetOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The search tile opens SearchActivity, while both the recent tile and the third tile
            // open LatelyActivity.
            if (v.getId() == R.id.fist_layout) {
                Intent searchIntent = new Intent(HomePageActivity.this, SearchActivity.class);
                startActivity(searchIntent);
            } else if (v.getId() == R.id.recent_layout) {
                Intent recentIntent = new Intent(HomePageActivity.this, LatelyActivity.class);
                startActivity(recentIntent);
            } else if (v.getId() == R.id.third_layout) {
                Intent collectIntent = new Intent(HomePageActivity.this, LatelyActivity.class);
                startActivity(collectIntent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is consumed here as well, so the home screen cannot be left with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clock message reschedules itself; it stops with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void editInfo(String key, String value) {
        // commit writes synchronously before returning, so the stored state is on disk by the time
        // the click handler continues.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
