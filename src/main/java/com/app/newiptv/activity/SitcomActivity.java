/*
 * Shows the detail screen for a series chosen by the id in the launching intent. It loads the
 * title's metadata, a row of episode-range tabs, and an episode grid for the selected range. Two
 * SQLite helpers are involved: the RecodeCollect table records collected titles, and the
 * SitcomIndex table keeps, per title name, a comma-separated list of episode names used to mark
 * episodes as watched. loadItem leads to onMovieCompleted, which builds the tabs, sets listBean,
 * caches a record and decides whether the collect button shows. loadSitcom leads to
 * onSitcomCompleted, which builds the episode grid. markWatched and onSitcomCompleted read
 * listBean, so they depend on onMovieCompleted having set it.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.newiptv.R;
import com.app.newiptv.adaper.SitcomAdapter;
import com.app.newiptv.adaper.SitcomOrderAdapter;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.ProgramBean;
import com.app.newiptv.helper.MySQLiteOpenHelper;
import com.app.newiptv.helper.MySitcomIndexOpenHelper;
import com.app.newiptv.presenter.SitcomOrderPresenter;
import com.app.newiptv.utils.CacheDataPresenter;
import com.bumptech.glide.Glide;

import java.util.Arrays;

public class SitcomActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
    private RecyclerView mSitcom_rv;
    private RecyclerView mIndex_order_rv;
    private Button mCollection_btn, mPlay_btn;
    /**
     * Index of the highlighted tab; SetOnKey wraps it within 0 to allCount - 1.
     */
    private int currentPosition;
    private int id;
    private ProgramBean.DataBean.ListBean listBean;
    private ImageView mImg_view;
    private TextView mFilm_name;
    private TextView mDirector_tv;
    private TextView to_star_tv;
    private TextView years_tv;
    private TextView introduce_tv;
    private TextView copyright_text;
    private TextView additional_text;
    private MySQLiteOpenHelper sqlHelper;
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase writeDatabase;
    private View focusView;
    /**
     * Number of tabs, set in onMovieCompleted and used as the wrap bound.
     */
    private int allCount;
    /**
     * Episode names read from this title's SitcomIndex row. It stays null until markWatched finds
     * a row.
     */
    public String[] sitcomIndexs;
    private MySitcomIndexOpenHelper helper;
    public SQLiteDatabase readInstance;
    public SQLiteDatabase writeInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sitcom);
        // The launching intent must carry a bundle extra named "bundle"; the id defaults to 1 when
        // that bundle has no "id".
        id = getIntent().getBundleExtra("bundle").getInt("id", 1);
        // Read and write handles for both helpers are taken before any load, because the callbacks
        // and click handlers query them.
        sqlHelper = MySQLiteOpenHelper.getInstance(this);
        readDatabase = sqlHelper.getReadInstance();
        writeDatabase = sqlHelper.getWriteInstance();
        helper = MySitcomIndexOpenHelper.getInstance(this);
        readInstance = helper.getReadInstance();
        writeInstance = helper.getWriteInstance();
        initView();
        initData();
        setLinsenter();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. Re-reading SitcomIndex here makes entries
        // written since the grid was built show as watched.
        if (sitcomOrderPresenter!=null){
            sitcomOrderPresenter.refresh();
            if (mSitcom_rv.getAdapter()!=null){
                markWatched((SitcomAdapter) mSitcom_rv.getAdapter());
            }
        }

    }

    private void initView() {
        mSitcom_rv = (RecyclerView) findViewById(R.id.sitcom_rv);
        mIndex_order_rv = (RecyclerView) findViewById(R.id.index_order_rv);
        mPlay_btn = (Button) findViewById(R.id.play_btn);
        mCollection_btn = (Button) findViewById(R.id.collection_btn);
        mImg_view = (ImageView) findViewById(R.id.img_view);
        mFilm_name = (TextView) findViewById(R.id.film_name);
        mDirector_tv = (TextView) findViewById(R.id.director_tv);
        to_star_tv = (TextView) findViewById(R.id.to_star_tv);
        years_tv = (TextView) findViewById(R.id.years_tv);
        introduce_tv = (TextView) findViewById(R.id.introduce_tv);
        copyright_text = (TextView) findViewById(R.id.copyright_text);
        additional_text = (TextView) findViewById(R.id.additional_text);

    }

    private void initData() {
        mFilm_name.setTypeface(MyApplication.face);
        mDirector_tv.setTypeface(MyApplication.face);
        to_star_tv.setTypeface(MyApplication.face);
        years_tv.setTypeface(MyApplication.face);
        introduce_tv.setTypeface(MyApplication.face);

        sitcomOrderPresenter = new SitcomOrderPresenter(this);
        sitcomOrderPresenter.setDisplayed(true);
        // Requests the details for this id; the results arrive in sitcomOrrderCallback.
        sitcomOrderPresenter.loadItem("https://www.olevod.com/inc/apijson.php?ac=detail&ids=" + id, sitcomOrrderCallback);
        mPlay_btn.requestFocus();
        // Pressing down from either button moves focus into the tab row.
        mPlay_btn.setNextFocusDownId(R.id.index_order_rv);
        mCollection_btn.setNextFocusDownId(R.id.index_order_rv);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void setLinsenter() {
        mPlay_btn.setOnClickListener(this);
        mCollection_btn.setOnClickListener(this);
        mPlay_btn.setOnFocusChangeListener(this);
        mCollection_btn.setOnFocusChangeListener(this);
        // Pointing each button's outer neighbour at itself stops focus leaving left from play or
        // right from collect.
        mPlay_btn.setNextFocusLeftId(R.id.play_btn);
        mCollection_btn.setNextFocusRightId(R.id.collection_btn);
        // Tabs are not focused one by one: the tab RecyclerView keeps focus, and SetOnKey moves a
        // background highlight across its children.
        mIndex_order_rv.setOnKeyListener(new SetOnKey());
        mIndex_order_rv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // getChildAt indexes laid-out children, so this lines up with the tab position
                    // only while every tab is laid out.
                    focusView = mIndex_order_rv.getChildAt(currentPosition);
                    focusView.setBackgroundResource(R.drawable.bg_btn_orderitem);
                }
            }
        });

        mSitcom_rv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus entering the episode grid is passed on to its first episode.
                if (hasFocus && mSitcom_rv.getChildCount() > 0) {
                    mSitcom_rv.getChildAt(0).requestFocus();

                }
            }
        });
    }

    /**
     * Left and right move the highlight with wraparound and load that range. For example, with
     * allCount 4, pressing right at 3 goes to 0 and pressing left at 0 goes to 3. Up only clears
     * the highlight, and because it returns true the key is consumed. Down moves focus to the
     * episode grid. Key-up events and other keys return false and get default handling.
     */
    private class SetOnKey implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                focusView.setBackgroundResource(0);
                currentPosition++;
                if (currentPosition >= allCount) {
                    currentPosition = 0;
                }
                View childAt = mIndex_order_rv.getChildAt(currentPosition);
                childAt.setBackgroundResource(R.drawable.bg_btn_orderitem);
                focusView = childAt;
                sitcomOrderPresenter.loadSitcom(currentPosition);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                focusView.setBackgroundResource(0);
                currentPosition--;
                if (currentPosition < 0) {
                    currentPosition = allCount - 1;
                }
                View childAt = mIndex_order_rv.getChildAt(currentPosition);
                childAt.setBackgroundResource(R.drawable.bg_btn_orderitem);
                focusView = childAt;
                sitcomOrderPresenter.loadSitcom(currentPosition);
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                focusView.setBackgroundResource(0);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                mSitcom_rv.requestFocus();
                focusView.setBackgroundResource(0);
                return true;
            }
            return false;
        }
    }


    private SitcomOrderPresenter.Callback sitcomOrrderCallback = new SitcomOrderPresenter.Callback() {
        @Override
        public void onMovieCompleted(SitcomOrderPresenter data, int tabCount) {

            SitcomOrderAdapter mOrderAdapter = new SitcomOrderAdapter(data);

            ViewGroup.LayoutParams layoutParams = mIndex_order_rv.getLayoutParams();
            // The tab row gets 120 pixels per tab, so 5 tabs make it 600 wide, and the grid puts
            // all tabs in one row.
            layoutParams.width = tabCount * 120;
            mIndex_order_rv.setLayoutParams(layoutParams);
            mIndex_order_rv.setLayoutManager(new GridLayoutManager(SitcomActivity.this, tabCount));
            mOrderAdapter.setCount(tabCount);
            mIndex_order_rv.setAdapter(mOrderAdapter);
            // The highlight starts on the last tab.
            currentPosition = tabCount - 1;
            allCount = tabCount;


            // The first entry of the detail list is the title used for caching, collecting and
            // watch marks.
            listBean = sitcomOrderPresenter.playDetailsBean.getList().get(0);
            // Caches a play record of this title under "record_data", using the same arguments the
            // collect button uses for "collection_data".
            CacheDataPresenter.getPresenter(SitcomActivity.this).cacheRecord(listBean.toPlayDetails("1000"), "record_data", 10);
            // The title counts as collected when RecodeCollect has a row with its name and type 1,
            // which is what the collect button inserts. In that case the button is hidden so the
            // title cannot be collected twice.
            Cursor query = readDatabase.query("RecodeCollect", null, "name=? and type=1",
                    new String[]{String.valueOf(listBean.getVod_name())}, null, null, null);
            if (query.moveToFirst()) {
                mCollection_btn.setVisibility(View.INVISIBLE);
            } else {
                mCollection_btn.setVisibility(View.VISIBLE);
            }
            query.close();
        }

        @Override
        public void onSitcomCompleted(SitcomOrderPresenter data, int count) {
            SitcomAdapter sitcomAdapter = new SitcomAdapter(data, count, SitcomActivity.this);
            sitcomAdapter.setSitcomName(listBean.getVod_name());
            // The adapter gets the SitcomIndex write handle along with the title name.
            sitcomAdapter.setWriteDatabase(writeInstance);
            // Episodes are laid out ten to a row.
            mSitcom_rv.setLayoutManager(new GridLayoutManager(SitcomActivity.this, 10));

            mSitcom_rv.setAdapter(sitcomAdapter);
            // Marks watched episodes as soon as the grid exists, without waiting for the next
            // onResume.
            markWatched(sitcomAdapter);

        }


        @Override
        public void setImg_view(String imgUrl) {

            Log.i("legendAdult", "setImg_view: "+imgUrl);

            // Loads the poster into the image view, with the iron mipmap shown if loading fails.
            Glide.with(SitcomActivity.this).load(imgUrl).error(R.mipmap.iron).into(mImg_view);
        }

        @Override
        public void setFilm_name(String text) {
            mFilm_name.setText(text);
        }

        @Override
        public void setDirector_tv(String text) {
            mDirector_tv.setText(text);
        }

        @Override
        public void setTostar_tv(String text) {
            to_star_tv.setText(text);
        }

        @Override
        public void setYears_tv(String text) {
            years_tv.setText(text);
        }

        @Override
        public void setIntroduce_tv(String text) {
            introduce_tv.setText(text);
        }

        @Override
        public void setCopyright(String text) {
            copyright_text.setTypeface(MyApplication.face);
            copyright_text.setText("版权来源：" + text);
        }

        @Override
        public void setAllCount(String topCount) {
            additional_text.setText(topCount);
        }

        @Override
        public void onError(int what, String message) {

        }
    };

    /**
     * Looks up this title's SitcomIndex row and splits sitcom_index on commas. For example, "1,2,"
     * gives ["1","2"] because split drops trailing empty strings. It then hands the array to the
     * adapter and redraws. When there is no row, neither the adapter nor sitcomIndexs changes.
     */
    private void markWatched(SitcomAdapter sitcomAdapter) {
        Cursor query = readInstance.query("SitcomIndex", null, "name=?",
                new String[]{String.valueOf(listBean.getVod_name())}, null, null, null);
        if (query.moveToFirst()) {
            String sitcom_index = query.getString(query.getColumnIndex("sitcom_index"));
            sitcomIndexs = sitcom_index.split(",");
            sitcomAdapter.setSitcomIndex(sitcomIndexs);
            sitcomAdapter.notifyDataSetChanged();
        }
        query.close();
    }

    public static void arraySub(int[] arr, int from, int to) {
        for (int i = from; i < to; i++) {
            System.out.print(arr[i] + " ");
        }
    }

    private SitcomOrderPresenter sitcomOrderPresenter;


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.play_btn:
                // Playing and recording work only when Contast.USE_GROUP is "2"; otherwise a toast
                // is shown instead.
                if (Contast.USE_GROUP.equals("2")) {
                    // Nothing to record or play until the details have arrived.
                    if (listBean == null) {
                        break;
                    }

                    // With no row read yet, a new SitcomIndex row is inserted holding just the
                    // first episode name.
                    if (sitcomIndexs==null){
                        ContentValues values = new ContentValues();
                        values.put("name", listBean.getVod_name());
                        // Records the first entry of the first range, the same item
                        // toSitPlay(0) uses.
                        values.put("sitcom_index", sitcomOrderPresenter.listContent.get(0).get(0).getName());
                        Log.i("legendki", "onClick: "+values);
                        writeInstance.insert("SitcomIndex", null, values);

                    }else if (sitcomIndexs!=null&& !Arrays.asList(sitcomIndexs).contains(sitcomOrderPresenter.listContent.get(0).get(0).getName())){
                        String tempIndex="";
                        for (int i = 0; i < sitcomIndexs.length; i++) {
                            tempIndex+=sitcomIndexs[i]+",";
                        }
                        tempIndex+=sitcomOrderPresenter.listContent.get(0).get(0).getName()+",";
                        ContentValues values = new ContentValues();
                        values.put("name", listBean.getVod_name());
                        values.put("sitcom_index", tempIndex);
                        Log.i("legendki", "onClick: "+values);
                        writeInstance.update("SitcomIndex",values,"name=?",
                                new String[]{String.valueOf(listBean.getVod_name())});
                    }

                    sitcomOrderPresenter.toSitPlay(0);
                } else {
                    Toast.makeText(this, "您不是VIP", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.collection_btn:
                // Nothing to collect until the details have arrived.
                if (listBean == null) {
                    break;
                }
                // type 1 is the value onMovieCompleted queries for, and collect_time is in
                // milliseconds.
                ContentValues values = new ContentValues();
                values.put("pic_url", listBean.getVod_pic());
                values.put("name", listBean.getVod_name());
                values.put("actor", listBean.getVod_actor());
                values.put("type", 1);
                values.put("collect_time", System.currentTimeMillis());
                values.put("movie_id", listBean.getVod_id());
                values.put("movie_type", 1000);
                Log.i("legendki", "onClick: " + values);
                // The write handle is reopened from the helper if it has been closed.
                if (!writeDatabase.isOpen()) {
                    writeDatabase = sqlHelper.getWriteInstance();
                }
                writeDatabase.insert("RecodeCollect", null, values);
                // Hides the button right after the insert, matching the check done in
                // onMovieCompleted.
                mCollection_btn.setVisibility(View.INVISIBLE);
                CacheDataPresenter.getPresenter(this).cacheRecord(listBean.toPlayDetails("1000"), "collection_data", 10);
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Switches each button between its focused and normal mipmap as focus enters or leaves.
        switch (v.getId()) {
            case R.id.play_btn:
                if (hasFocus) {
                    mPlay_btn.setBackgroundResource(R.mipmap.pd_play_focused);

                } else {
                    mPlay_btn.setBackgroundResource(R.mipmap.pd_play_normal);

                }
                break;
            case R.id.collection_btn:
                if (hasFocus) {
                    mCollection_btn.setBackgroundResource(R.mipmap.pd_collect_focused);
                } else {
                    mCollection_btn.setBackgroundResource(R.mipmap.pd_collect_normal);
                }
                break;

        }
    }
}
