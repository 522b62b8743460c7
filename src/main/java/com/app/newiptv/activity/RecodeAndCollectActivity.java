/*
 * Lists rows of the RecodeCollect table: watch history when the intent's "type" is 0, favorites
 * otherwise. That type filters the query and the clear-all delete and is passed to the adapter.
 * Rows are reloaded on every onResume, newest collect_time first, so changes made elsewhere show
 * on return. Clear-all asks for confirmation, then deletes every row of this type and empties the
 * list.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.adaper.RecodeCollectAdapter;
import com.app.newiptv.bean.RecodeCollectBean;
import com.app.newiptv.helper.MySQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RecodeAndCollectActivity extends Activity {
    private RecyclerView recodeCollectRecycle;
    private TextView title;
    private Button clearAll;

    /**
     * Shared with the adapter and filled in place, never replaced, so notifyDataSetChanged shows
     * the changes.
     */
    private List<RecodeCollectBean> recodeCollectBeanList = new ArrayList<>();
    private RecodeCollectAdapter adapter;
    private SQLiteDatabase readInstance;
    private SQLiteDatabase writeInstance;
    public static final String TAG = "RecodeAndCollect";
    public Integer type;
    /**
     * Turns collect_time, read as epoch milliseconds, into a local date-time string for each row.
     */
    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recode_collect);
        // A missing extra defaults to 0, which means watch history.
        type = getIntent().getIntExtra("type", 0);
        initView();
        MySQLiteOpenHelper mySQLiteOpenHelper = MySQLiteOpenHelper.getInstance(this);
        readInstance = mySQLiteOpenHelper.getReadInstance();//只读模式的SqLiteDatabase
        writeInstance = mySQLiteOpenHelper.getWriteInstance();//读写模式的SqLiteDatabase


        Log.i(TAG, "onCreate: type=" + type);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.activity_recode_collect_title);
        clearAll = (Button) findViewById(R.id.activity_recode_collect_clear_all);
        // Relies on type being set before initView is called.
        if (type == 0) {
            title.setText("观看记录");
        } else {
            title.setText("我的收藏");
        }
        recodeCollectRecycle = (RecyclerView) findViewById(R.id.activity_recode_collect_recycle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recodeCollectRecycle.setLayoutManager(linearLayoutManager);
        adapter = new RecodeCollectAdapter(recodeCollectBeanList, this, type);
        recodeCollectRecycle.setAdapter(adapter);
        clearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RecodeAndCollectActivity.this);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes every row of this screen's type, then clears the list so the
                        // screen empties without another query.
                        writeInstance.delete("RecodeCollect", "type=" + type, null);
                        recodeCollectBeanList.clear();
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setTitle("提示");
                builder.setMessage("确定要删除这条记录吗？");
                builder.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        recodeCollectBeanList.clear();
        // Queries all columns, filtered by type and sorted newest first.
        Cursor cursor = readInstance.query("RecodeCollect", null, "type=" + type, null, null, null, "collect_time desc");
        if (cursor.moveToFirst()) {
            do {
                //读取每条记录的各个字段
                String imageUrl = cursor.getString(cursor.getColumnIndex("pic_url"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String actor = cursor.getString(cursor.getColumnIndex("actor"));
                Long collectTime = cursor.getLong(cursor.getColumnIndex("collect_time"));
                // This local type holds the row's own value and hides the field for the rest of
                // the loop.
                Integer type = cursor.getInt(cursor.getColumnIndex("type"));
                Integer playTime = cursor.getInt(cursor.getColumnIndex("play_time"));
                Integer movieId = cursor.getInt(cursor.getColumnIndex("movie_id"));
                Integer movieType = cursor.getInt(cursor.getColumnIndex("movie_type"));
                Integer sitcomIndex = cursor.getInt(cursor.getColumnIndex("sitcom_index"));
                recodeCollectBeanList.add(new RecodeCollectBean(imageUrl, name, actor, dateformat.format(collectTime),
                        type, playTime, movieId, movieType, sitcomIndex));
            }
            while (cursor.moveToNext());
        }
        // An empty result skips the loop, and the adapter then shows an empty list.
        cursor.close();
        adapter.notifyDataSetChanged();

    }
}
