/*
 * Exit dialog shown over the players that hands a result code back to its caller. The "playType"
 * extra (1000 to 1003) chooses which buttons and layouts stay visible. The middle and exit buttons
 * return 1005 and the next button returns 1004. Cancel and continue close without setting a
 * result, and collect sends a "PlayerActivity" broadcast carrying type 1006 without closing. A
 * recommendation list is also loaded through ExitPresenter. Its completion is posted to a Handler
 * and bound into a horizontal RecyclerView on the UI thread.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.newiptv.R;
import com.app.newiptv.adaper.RecommendAdaper;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.ExitPresenter;

public class ExitActivity extends Activity implements ExitPresenter.Callback {
    private Button nextButton;
    private Button middelButton;
    private Button rightButton;
    private RecyclerView recommend_rv;
    private ExitPresenter presenter;
    private ImageView focuseView;
    private RelativeLayout bottom_layout;
    /**
     * Stays -1 when the caller sends no "playType" extra; no branch in initData matches -1, so
     * every view keeps its layout visibility.
     */
    private int playType;

    /**
     * Compared with the "playType" extra, so callers must send these exact numbers. NEXT_TYPE and
     * CANCLE_TYPE are the result codes the caller receives.
     */
    private int VOD_TYPE = 1001;
    private int TELE_TYPE = 1000;
    private int LIVE_TYPE = 1002;
    private int TVOD_TYPE = 1003;
    /**
     * 下一集
     */
    private int NEXT_TYPE = 1004;
    /**
     * 确定退出
     */
    private int CANCLE_TYPE = 1005;

    /**
     * 收藏
     */
    private static final int COLLECTION = 1006;
    private RelativeLayout live_layout;
    private Button exit_button;
    private Button continue_button;
    private Button collect_button;
    private RelativeLayout exit_top_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit);
        playType = getIntent().getIntExtra("playType", -1);
        Log.i("knightki", "onCreate: playType=" + playType);
        initView();
        initData();
    }

    private void initData() {
        nextButton.requestFocus();
        presenter = new ExitPresenter();
        presenter.setDisplayed(true);
        presenter.setCallback(this);
        // Asks for page 2 of the video list. This activity is registered as the callback, so the
        // results come back through onRecommendCompleted.
        presenter.loadVodItem("https://www.vodserver.example/inc/apijson.php?ac=videolist&pg=2", 0);
        // VOD hides the next button and the live layout. LIVE and TVOD hide the next button, the
        // top layout and the bottom layout, and TVOD also hides collect. TELE (1000) keeps the
        // next button and hides the live layout.
        if (playType == VOD_TYPE) {
            nextButton.setVisibility(View.GONE);
            live_layout.setVisibility(View.GONE);
            exit_top_layout.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);
        } else if (playType == LIVE_TYPE) {
            nextButton.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
            exit_top_layout.setVisibility(View.GONE);

        } else if (playType == TELE_TYPE) {
            live_layout.setVisibility(View.GONE);
            exit_top_layout.setVisibility(View.VISIBLE);
            bottom_layout.setVisibility(View.VISIBLE);

        } else if (playType == TVOD_TYPE) {
            nextButton.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
            exit_top_layout.setVisibility(View.GONE);
            collect_button.setVisibility(View.GONE);

        }

        // Each button gets its own OnClickListen instance, but all of them dispatch on the clicked
        // view's id, so sharing a single instance would behave the same.
        middelButton.setOnClickListener(new OnClickListen());
        rightButton.setOnClickListener(new OnClickListen());
        nextButton.setOnClickListener(new OnClickListen());
        exit_button.setOnClickListener(new OnClickListen());
        continue_button.setOnClickListener(new OnClickListen());
        collect_button.setOnClickListener(new OnClickListen());
    }

    private void initView() {
        nextButton = (Button) findViewById(R.id.next_tel);
        middelButton = (Button) findViewById(R.id.middle_sure);
        rightButton = (Button) findViewById(R.id.right_cancel);
        recommend_rv = (RecyclerView) findViewById(R.id.recommend_rv);
        focuseView = (ImageView) findViewById(R.id.focus_view);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        live_layout = (RelativeLayout) findViewById(R.id.live_layout);
        exit_button = (Button) findViewById(R.id.exit_button);
        continue_button = (Button) findViewById(R.id.continue_button);
        collect_button = (Button) findViewById(R.id.collect_button);
        exit_top_layout = (RelativeLayout) findViewById(R.id.exit_top_layout);
        nextButton.setTypeface(MyApplication.face);
        middelButton.setTypeface(MyApplication.face);
        rightButton.setTypeface(MyApplication.face);

    }

    public class OnClickListen implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.middle_sure) {
                setResult(CANCLE_TYPE);
                finish();
            } else if (v.getId() == R.id.next_tel) {
                setResult(NEXT_TYPE);
                finish();
            } else if (v.getId() == R.id.right_cancel) {
                finish();
            } else if (v.getId() == R.id.exit_button) {
                setResult(CANCLE_TYPE);
                finish();
            } else if (v.getId() == R.id.continue_button) {
                finish();
            } else if (v.getId() == R.id.collect_button) {
                // Unlike the other buttons, collect leaves the dialog open and only broadcasts the
                // action "PlayerActivity" with "type" set to COLLECTION (1006).
                Intent intent = new Intent();
                intent.setAction("PlayerActivity");
                intent.putExtra("type", COLLECTION);
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onError(int errorCode, String message) {
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs on the UI thread whichever thread calls onRecommendCompleted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_COMPLETE) {
                ExitPresenter data = (ExitPresenter) msg.obj;
                int count = msg.arg1;
                onBindData(data, count);
            }
        }
    };
    /**
     * Declared after handler, but both initializers run during construction, so it is already 1
     * before any message can be handled.
     */
    private int LOAD_COMPLETE = 1;


    /**
     * Builds a new adapter and horizontal layout manager on every completed load; count tells the
     * adapter how many items to show.
     */
    private void onBindData(ExitPresenter presenter, int count) {
        RecommendAdaper recommendAdaper = new RecommendAdaper(presenter, ExitActivity.this);
        recommendAdaper.setCount(count);
        recommendAdaper.setFocuse(focuseView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommend_rv.setLayoutManager(layoutManager);
        recommend_rv.setAdapter(recommendAdaper);
    }


    @Override
    public void onRecommendCompleted(ExitPresenter data, int count) {
        // The count travels in arg1 and the presenter in obj; handleMessage unpacks both and
        // passes them to onBindData.
        Message msg = Message.obtain();
        msg.arg1 = count;
        msg.what = LOAD_COMPLETE;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
