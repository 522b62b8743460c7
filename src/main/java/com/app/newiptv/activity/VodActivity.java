/*
 * Shows the on-demand catalogue as two remote-driven lists: a one-column category menu and a
 * five-column grid of titles for the chosen category, with page buttons and a search entry.
 * VodPresenter loads the data and reports back through the Callback methods. The load callbacks
 * only post messages, and the handler then builds a fresh adapter for the menu or the grid on the
 * UI thread. Menu selection is driven by key handling rather than view focus and is kept in the
 * static focusPosition. That value, together with index, is shared across instances of this
 * activity, and onBackPressed resets both along with page.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.adaper.VodAdaper;
import com.app.newiptv.adaper.VodItemAdapter;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.VodPresenter;
import com.app.newiptv.view.FocusGridLayoutManager;
import com.app.newiptv.view.MyRecycleView;

//点播
public class VodActivity extends Activity implements VodPresenter.Callback {
    private VodAdaper vodAdaper;
    private VodItemAdapter vodItemAdapter;
    private MyRecycleView vodRecycleView;
    private MyRecycleView itemrecycleview;
    private VodPresenter vodPresenter;
    private Button pageUp, pageDown, pageUpBottom, pageDownBottom;
    private TextView text_allmovie;
    private ImageView focusView;
    public TextView select_position;
    /**
     * Message codes for the handler. The category-list result and the title-grid result each have
     * their own code, so the coalescing in handleMessage works separately for each kind.
     */
    private int LOAD_LIST_COMPLETE = 1;
    private int LOAD_ITEM_COMPLETE = 2;
    String type, bigType;
    /**
     * Static, so every instance of this activity shares it. It is shown one-based as the current
     * title's position: index 4 with 20 titles displays 5/20.
     */
    public static int index = 0;
    /**
     * Menu row that the remote last moved to. It picks the menu name shown in the header, and it
     * is checked against the number of laid-out rows before that row is re-selected.
     */
    public static int focusPosition = 0;
    /**
     * One-based page of the title grid requested from the presenter. The menu regaining focus sets
     * it back to 1.
     */
    public int page = 1;
    private String url;
    /**
     * Created while the activity is constructed, so it runs on the UI thread. The presenter's load
     * callbacks post here instead of touching views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_LIST_COMPLETE) {
                // A newer completion of the same kind is queued: only that one gets bound, since
                // the presenter already holds its data.
                if (handler.hasMessages(LOAD_LIST_COMPLETE)) {
                    return;
                }
                VodPresenter vodPresenter = (VodPresenter) msg.obj;
                int count = msg.arg1;
                onBindData(vodPresenter, count);
            } else if (msg.what == LOAD_ITEM_COMPLETE) {
                if (handler.hasMessages(LOAD_ITEM_COMPLETE)) {
                    return;
                }
                VodPresenter vodPresenter = (VodPresenter) msg.obj;
                int count = msg.arg1;
                onBindItem(vodPresenter, count);
                // The header combines the total with the menu name at focusPosition. The counter
                // below reads index + 1 over count.
                String cur = vodAdaper.getMeunName(focusPosition);
                text_allmovie.setText("共" + count + "影片" + "(" + cur + ")");
                select_position.setText(index + 1 + "/" + count);
            }
        }
    };
    View mSearchItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod);
        Intent intent = getIntent();
        bigType = intent.getStringExtra("type_big_id");
        type = intent.getStringExtra("type_id");
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        vodRecycleView = (MyRecycleView) findViewById(R.id.vod_recycle);
        itemrecycleview = (MyRecycleView) findViewById(R.id.vod_recycle_view);
        text_allmovie = (TextView) findViewById(R.id.text_allmovie);
        select_position = (TextView) findViewById(R.id.select_position);
        focusView = (ImageView) findViewById(R.id.focus_view);
        text_allmovie.setTypeface(MyApplication.face);
        mSearchItemView = findViewById(R.id.serch_item);
        pageUp = (Button) findViewById(R.id.page_up);
        pageUpBottom = (Button) findViewById(R.id.page_up_bottom);
        pageDown = (Button) findViewById(R.id.page_down);
        pageDownBottom = (Button) findViewById(R.id.page_down_bottom);
        pageUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page up stops at 1: from page 1 it reloads page 1 instead of asking for page 0.
                if (page > 1) {
                    page = page - 1;
                } else {
                    page = 1;
                }
                vodPresenter.loadPageVodItem(page);
            }
        });
        // Same behaviour as pageUp, for the second page-up button.
        pageUpBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page > 1) {
                    page = page - 1;
                } else {
                    page = 1;
                }
                vodPresenter.loadPageVodItem(page);
            }
        });
        pageDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page down has no upper bound here; the presenter is asked for page + 1 whatever
                // the total is.
                page = page + 1;
                vodPresenter.loadPageVodItem(page);
            }
        });
        pageDownBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = page + 1;
                vodPresenter.loadPageVodItem(page);
            }
        });
        mSearchItemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search item grows to 1.5 times its size on focus, and bringToFront keeps the
                // enlarged item drawn above its siblings.
                if (hasFocus) {
                    v.bringToFront();
                    v.animate().scaleX(1.5f);
                    v.animate().scaleY(1.5f);
                } else {
                    v.animate().scaleX(1f);
                    v.animate().scaleY(1f);
                }
            }
        });
        mSearchItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VodActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clears the static selection state and the page, so the screen opens again on the first
        // menu row and first title.
        focusPosition = 0;
        index = 0;
        page = 0;
        super.onBackPressed();
    }

    private void initData() {
        // The page-button listeners call the presenter, so it must exist before any click.
        // onCreate runs initView and then this method before input can arrive.
        vodPresenter = new VodPresenter(this);
        vodPresenter.setBigType(bigType);
        vodPresenter.setDisplayed(true);
        // Starts the category request; its results come back through the Callback methods below.
        vodPresenter.loadItem("https://www.olevod.com/inc/apijson.php?ac=type", this);
        // Up and down on the menu are handled by VodMenuOnKey, which moves the adapter's own
        // selection. Right moves focus to the title grid.
        vodRecycleView.setOnKeyListener(new VodMenuOnKey());
        vodRecycleView.setNextFocusRightId(R.id.vod_recycle_view);
    }

    /**
     * Each time the list loads, the menu is rebuilt with a new adapter, so any earlier adapter's
     * selection is dropped.
     */
    public void onBindData(VodPresenter vodPresenter, int count) {
        vodAdaper = new VodAdaper(vodPresenter);
        vodAdaper.setCount(count);
        vodRecycleView.setLayoutManager(new FocusGridLayoutManager(this, 1));
        vodRecycleView.setAdapter(vodAdaper);
        vodRecycleView.requestFocus();
        // Posted so that the selection runs after the RecyclerView has laid out its rows. Before
        // that, getChildCount() may not yet reach focusPosition.
        vodRecycleView.post(new Runnable() {
            @Override
            public void run() {
                if (vodRecycleView.getChildCount() > focusPosition) {
                    vodAdaper.selected();
                }
            }
        });
        // When focus returns to the menu, the remembered row is highlighted again and paging
        // restarts from 1.
        vodRecycleView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (vodRecycleView.getChildCount() > focusPosition) {
                        vodAdaper.selected();
                    }
                    page = 1;
                }
            }
        });
    }

    /**
     * Builds the five-column title grid. The adapter receives the handler, so it can post back to
     * this activity, and the shared focusView frame.
     */
    public void onBindItem(VodPresenter vodPresenter, int count) {
        vodItemAdapter = new VodItemAdapter(vodPresenter, this, focusView);
        vodItemAdapter.setCount(count);
        vodItemAdapter.setMainHandler(handler);
        itemrecycleview.setLayoutManager(new FocusGridLayoutManager(this, 5));
        itemrecycleview.setAdapter(vodItemAdapter);
        // Focus that lands on the grid container is passed on to its first child, so a title
        // rather than the container ends up focused.
        itemrecycleview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (itemrecycleview.getChildCount() > 0) {
                        itemrecycleview.getChildAt(0).requestFocus();
                    }
                }
            }
        });
    }

    @Override
    public void onError(int error, String msg) {

    }

    @Override
    public void onMovieCompleted(VodPresenter vodPresenter, int count) {
        Message msg = Message.obtain();
        msg.arg1 = count;
        msg.what = LOAD_LIST_COMPLETE;
        msg.obj = vodPresenter;
        handler.sendMessage(msg);
    }

    @Override
    public void onVodLoadCompleted(VodPresenter vodPresenter, int count) {
        Message msg = Message.obtain();
        msg.arg1 = count;
        msg.what = LOAD_ITEM_COMPLETE;
        msg.obj = vodPresenter;
        handler.sendMessage(msg);
    }

    @Override
    public void onDetailCompleted(VodPresenter vodPresenter) {
        // Detail results are written through viewHolder, whose only method fills the header text.
        vodPresenter.onBindDetailData(viewHolder);
    }

    private VodPresenter.IDetailDataViewHolder viewHolder = new VodPresenter.IDetailDataViewHolder() {
        @Override
        public void setNameAndCount(String name, String count) {
            text_allmovie.setText(name + count + "部（最新上线）");
        }
    };

    /**
     * Moves the menu selection one row per key press. Down acts on the press and up on the
     * release, and both return true for either action, so default focus search never moves
     * vertically off the menu. Left is consumed on press only. Other keys fall through to default
     * handling, which lets right reach the grid.
     */
    public class VodMenuOnKey implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int action = event.getAction();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (action == KeyEvent.ACTION_DOWN) {
                    if (vodAdaper != null) {
                        // The adapter returns the new row, and it is kept in focusPosition for
                        // later re-selection and for the header text.
                        focusPosition = vodAdaper.selectedNext();
                    }
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (action == KeyEvent.ACTION_UP) {
                    if (vodAdaper != null) {
                        focusPosition = vodAdaper.selectedPre();
                    }
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
            }
            return false;
        }
    }
}
