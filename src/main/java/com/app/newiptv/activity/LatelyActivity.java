/*
 * Shows two horizontal lists, recent plays and collected items, filled by a LatelyPresenter
 * through one LatelyPresenter.Callback. onMovieCompleted binds the recent list and gives its first
 * item focus, and onCollectionCompleted binds the collection list. initData starts the first load,
 * and onResume asks the presenter again for the cached records and collections each time the
 * screen resumes. A handler that uses this activity as its callback updates the clock every 20
 * seconds.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.adaper.CollectAdapter;
import com.app.newiptv.adaper.LatelyAdapter;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.LatelyPresenter;
import com.app.newiptv.utils.SystemTimeDate;

/**
 * 功能描述：最近播放和收藏记录的界面
 */

public class LatelyActivity extends Activity implements Handler.Callback, View.OnClickListener {
    private Handler handler;
    private RecyclerView mLately_rv;
    private RecyclerView mCollect_rv;
    private LatelyPresenter latelyPresenter;
    private TextView timer_view,search_btn;
    private ImageView focuseView;


    /**
     * Each completion builds a new adapter and layout manager, so repeated callbacks replace the
     * list contents instead of appending to them.
     */
    private LatelyPresenter.Callback latelyCallback=new LatelyPresenter.Callback() {
        @Override
        public void onMovieCompleted(LatelyPresenter presenter, int count) {
            LatelyAdapter adapter=new LatelyAdapter(presenter,LatelyActivity.this);
            adapter.setCount(count);
            adapter.setFocusView(focuseView);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(LatelyActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mLately_rv.setLayoutManager(linearLayoutManager);
            mLately_rv.setAdapter(adapter);
            // Posted so the request runs after the RecyclerView has laid out its children; before
            // layout getChildCount is zero and there would be nothing to focus.
            mLately_rv.post(new Runnable() {
                @Override
                public void run() {
                    if (mLately_rv.getChildCount()>0){
                        mLately_rv.getChildAt(0).requestFocus();
                    }
                }
            });
        }

        @Override
        public void onError(int code, String message) {

        }

        @Override
        public void onCollectionCompleted(LatelyPresenter presenter, int count) {
            CollectAdapter collectAdapter=new CollectAdapter(presenter,focuseView,LatelyActivity.this);
            collectAdapter.setCount(count);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(LatelyActivity.this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCollect_rv.setLayoutManager(linearLayoutManager);
            mCollect_rv.setAdapter(collectAdapter);
            mCollect_rv.setOnFocusChangeListener(new View.OnFocusChangeListener() { //recyclerview获取焦点时，使第一个子控件获取焦点
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        if (mCollect_rv.getChildCount()>0) {
                            mCollect_rv.getChildAt(0).requestFocus();
                        }
                    }
                }
            });
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the framework rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lately);
        initView();
        initData();
        setLisenter();
    }

    private void initView() {
        mLately_rv = (RecyclerView) findViewById(R.id.lately_rv);
        mCollect_rv = (RecyclerView) findViewById(R.id.collect_rv);
        focuseView = (ImageView) findViewById(R.id.focus_view);
        timer_view = (TextView) findViewById(R.id.timer_view);
        search_btn = (TextView) findViewById(R.id.search_btn);
    }

    private void initData() {
        // This activity is the Handler.Callback, so every message, whatever its what value, lands
        // in handleMessage; sendEmptyMessage(0) starts the clock at once.
        handler = new Handler(this);
        handler.sendEmptyMessage(0);
        timer_view.setTypeface(MyApplication.face);
        latelyPresenter = new LatelyPresenter(this);
        latelyPresenter.setDisplayed(true);
        // An empty Bundle is passed, so the load runs with no arguments.
        latelyPresenter.loadItem(new Bundle(),latelyCallback);
    }

    private void setLisenter() {
        search_btn.setOnClickListener(this);
        // Focus is shown by swapping the button background between the selected and the normal
        // image.
        search_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    search_btn.setBackgroundResource(R.mipmap.recommen_search_s);
                }else {
                    search_btn.setBackgroundResource(R.mipmap.recoomen_search);
                }
            }
        });
    }

        @Override
        protected void onResume() {
            super.onResume();
            // Runs on every resume, including the first one right after onCreate, so both caches
            // are read again when returning from another screen such as search.
            latelyPresenter.getCacheRecord();
            latelyPresenter.getCollectCache();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // The clock reschedules itself every 20 seconds; it stops with the screen.
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * The current time in milliseconds is passed as a string for stampToHHmmDate to format.
         * Returning false lets the Handler fall through to its own handleMessage, which does
         * nothing by default.
         */
        @Override
        public boolean handleMessage(Message msg) {
            timer_view.setText(SystemTimeDate.stampToHHmmDate(String.valueOf(System.currentTimeMillis())));
            handler.sendEmptyMessageDelayed(0,20000);
            return false;
        }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.search_btn){
            startActivity(new Intent(this,SearchActivity.class));
        }
    }
}
