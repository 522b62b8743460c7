/*
 * Shows one film's details, chosen by the "id" in the "bundle" intent extra, and lets the user
 * play or collect it. initData starts two PlayDetailsPresenter requests, one for the detail and
 * one for a recommendation list, and both report to detailCallback. onDetailCompleted fills the
 * views through OnBindDetail and stores the film as listBean. It also caches the film under
 * "record_data" and hides the collect button when RecodeCollect already has the film.
 * onMovieCompleted fills the horizontal recommendation row. Clicking collect inserts a row into
 * RecodeCollect and also caches the film under "collection_data".
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.newiptv.R;
import com.app.newiptv.adaper.PlayDetailAdapter;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.ProgramBean;
import com.app.newiptv.helper.MySQLiteOpenHelper;
import com.app.newiptv.presenter.PlayDetailsPresenter;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.CacheDataPresenter;
import com.bumptech.glide.Glide;

public class FilmDetailsActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {


    private RecyclerView mRecommend_rv;
    private PlayDetailsPresenter playDetailsPresenter;
    private ImageView focusView;
    private Button mPlay_btn;
    private Button mCollection_btn;
    private int id;
    private TextView mFilm_name;
    private TextView mDirector_tv;
    private TextView to_star_tv;
    private TextView years_tv;
    private TextView introduce_tv;
    private TextView clear_type;
    private TextView copyright_text;
    private TextView text_groom;
    /**
     * Both handles come from the MySQLiteOpenHelper singleton. Reads serve the collected-film
     * check, and writes serve the collect button, which reopens the write handle if it has been
     * closed.
     */
    private SQLiteDatabase writeDatabase;
    private SQLiteDatabase readDatabase;
    private MySQLiteOpenHelper sqlHelper;
    /**
     * Null until onDetailCompleted runs; the collect handler checks for null so that an early
     * click does nothing.
     */
    private ProgramBean.DataBean.ListBean listBean;
    private ImageView mImg_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play_details);
        // The "bundle" extra must be present, because getInt is called on it directly. A missing
        // "id" key falls back to 1.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        id = bundle.getInt("id", 1);
        sqlHelper = MySQLiteOpenHelper.getInstance(this);
        readDatabase = sqlHelper.getReadInstance();
        writeDatabase = sqlHelper.getWriteInstance();
        initView();
        initData();
        setLinsenter();
    }


    private void initView() {
        mRecommend_rv = (RecyclerView) findViewById(R.id.recommend_rv);
        mPlay_btn = (Button) findViewById(R.id.play_btn);
        mCollection_btn = (Button) findViewById(R.id.collection_btn);
        focusView = (ImageView) findViewById(R.id.focus_view);
        mImg_view = (ImageView) findViewById(R.id.img_view);
        mFilm_name = (TextView) findViewById(R.id.film_name);
        mDirector_tv = (TextView) findViewById(R.id.director_tv);
        to_star_tv = (TextView) findViewById(R.id.to_star_tv);
        years_tv = (TextView) findViewById(R.id.years_tv);
        introduce_tv = (TextView) findViewById(R.id.introduce_tv);
        clear_type = (TextView) findViewById(R.id.clear_type);
        copyright_text = (TextView) findViewById(R.id.copyright_text);
        text_groom = (TextView) findViewById(R.id.text_groom);

    }

    private void initData() {
        clear_type.setTypeface(MyApplication.face);
        copyright_text.setTypeface(MyApplication.face);
        text_groom.setTypeface(MyApplication.face);

        playDetailsPresenter = new PlayDetailsPresenter(FilmDetailsActivity.this);
        playDetailsPresenter.setDisplayed(true);
        // Both requests share detailCallback, and the two completions are handled independently,
        // so either may arrive first.
        String url = "https://www.vodserver.example/inc/apijson.php?ac=detail&ids=" + id;
        String hotUrl = "https://www.vodserver.example/inc/apijson.php?ac=videolist&t=100";
        APPLog.printInfo("hotUrl==>:" + hotUrl);
        playDetailsPresenter.loadDetailContent(url, detailCallback);
        playDetailsPresenter.loadListItem(hotUrl, detailCallback);
        // Focus down from either button goes to the recommendation row. Right from collect and
        // left from play point back to the button itself, so focus cannot leave the pair sideways.
        mCollection_btn.setNextFocusDownId(R.id.recommend_rv);
        mCollection_btn.setNextFocusRightId(R.id.collection_btn);
        mPlay_btn.setNextFocusDownId(R.id.recommend_rv);
        mPlay_btn.setNextFocusLeftId(R.id.play_btn);
    }

    private void setLinsenter() {
        mPlay_btn.setOnClickListener(this);
        mCollection_btn.setOnClickListener(this);
        mPlay_btn.setOnFocusChangeListener(this);
        mCollection_btn.setOnFocusChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                // Only USE_GROUP "2" may play; every other group gets a toast and no playback.
                if (Contast.USE_GROUP.equals("2")) {
                    playDetailsPresenter.toPlay();
                } else {
                    Toast.makeText(this, "您不是VIP", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.collection_btn:
                // Nothing to collect until the details have arrived.
                if (listBean == null) {
                    break;
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("pic_url", listBean.getVod_pic());
                contentValues.put("name", listBean.getVod_name());
                contentValues.put("actor", listBean.getVod_actor());
                // The film is stored with type 1; onDetailCompleted looks for name plus type=1 to
                // decide whether the film is already collected.
                contentValues.put("type", 1);
                contentValues.put("collect_time", System.currentTimeMillis());
                contentValues.put("movie_id", listBean.getVod_id());
                contentValues.put("movie_type", 1001);
                Log.i("legendki", "onClick: " + contentValues);
                Log.i("legendki", "writeDatabase: " + writeDatabase);

                if (!writeDatabase.isOpen()) {
                    writeDatabase = sqlHelper.getWriteInstance();
                }

                writeDatabase.insert("RecodeCollect", null, contentValues);

                // Hiding the button after the insert stops a second row for the same film from
                // this screen. The query in onDetailCompleted hides the button again on later
                // visits.
                mCollection_btn.setVisibility(View.INVISIBLE);
                CacheDataPresenter.getPresenter(this).cacheRecord(listBean.toPlayDetails("1001"), "collection_data", 10);


                break;
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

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


    private PlayDetailsPresenter.Callback detailCallback = new PlayDetailsPresenter.Callback() {

        @Override
        public void onDetailCompleted(PlayDetailsPresenter presenter) {


            // The presenter pushes the detail fields into the views through the OnBindDetail
            // setters.
            presenter.onBindDetailData(new OnBindDetail());

            // The first entry of the detail list is taken as this film. It is read from the
            // playDetailsPresenter field rather than the callback parameter.
            listBean = playDetailsPresenter.detailsBean.getList().get(0);
            CacheDataPresenter.getPresenter(FilmDetailsActivity.this).cacheRecord(listBean.toPlayDetails("1001"), "record_data", 10);

            // The match is by film name and type 1 only. Any matching row means the film is
            // already collected, so the button is hidden; no row shows it.
            Cursor cursor = readDatabase.query("RecodeCollect", null, "name=? and type=1", new String[]{String.valueOf(listBean.getVod_name())}, null, null, null);

            mCollection_btn.setVisibility(cursor.moveToFirst() ? View.INVISIBLE : View.VISIBLE);

            cursor.close();
        }

        @Override
        public void onError(int errorCode, String message) {

        }

        @Override
        public void onMovieCompleted(PlayDetailsPresenter presenter, int count) {


            PlayDetailAdapter playDetailAdapter = new PlayDetailAdapter(presenter, focusView, FilmDetailsActivity.this);
            playDetailAdapter.setCount(count);
            LinearLayoutManager layoutManager = new LinearLayoutManager(FilmDetailsActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecommend_rv.setLayoutManager(layoutManager);
            mRecommend_rv.setAdapter(playDetailAdapter);
            // When focus lands on the RecyclerView itself, for example through setNextFocusDownId
            // from the buttons, it is handed to the first child so an item, not the container,
            // holds focus. With no children yet, focus stays on the container.
            mRecommend_rv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        if (mRecommend_rv.getChildCount() > 0) {
                            mRecommend_rv.getChildAt(0).requestFocus();
                        }
                    }
                }
            });
        }

    };

    private class OnBindDetail implements PlayDetailsPresenter.IPlayDetailsViewHolder {
        @Override
        public void setImg_view(String url) {
            Log.d("tag", "-----------url---------" + url);
            // Glide loads the poster into mImg_view and shows R.mipmap.iron if loading fails.
            Glide.with(FilmDetailsActivity.this).load(url).error(R.mipmap.iron).into(mImg_view);
        }

        @Override
        public void setFilm_name(String name) {
            mFilm_name.setTypeface(MyApplication.face);
            mFilm_name.setText(name);
        }

        @Override
        public void setDirector_tv(String name) {
            mDirector_tv.setTypeface(MyApplication.face);
            mDirector_tv.setText(name);
        }

        @Override
        public void setTostar_tv(String name) {
            to_star_tv.setTypeface(MyApplication.face);
            to_star_tv.setText(name);
        }

        @Override
        public void setYears_tv(String name) {
            years_tv.setTypeface(MyApplication.face);
            years_tv.setText(name);
        }

        @Override
        public void setIntroduce_tv(String name) {

            introduce_tv.setTypeface(MyApplication.face);
            introduce_tv.setText(name);
        }

        @Override
        public void setCopyright(String name) {
            copyright_text.setTypeface(MyApplication.face);
            copyright_text.setText("版权来源：" + name);
        }
    }


}
