/*
 * Creates and opens the local SQLite database "save_object.db". Its RecodeCollect table stores
 * saved items with picture, type, name, actor, ids, episode index, play position and save time.
 * getInstance keeps one helper for the process. getWriteInstance and getReadInstance each open the
 * database once and return the same SQLiteDatabase afterwards, held in static fields.
 */
package com.app.newiptv.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * Set only by the one-argument constructor; the four-argument constructor leaves it null.
     * getWriteInstance and getReadInstance pass it to a new helper.
     */
    private Context mContext;
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static MySQLiteOpenHelper instance;
    private static final String DB_NAME = "save_object.db";
    /**
     * Static, so every helper instance in the process shares these two handles.
     */
    private static SQLiteDatabase WRITE_INSTANCE;
    private static SQLiteDatabase READ_INSTANCE;

    public MySQLiteOpenHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public MySQLiteOpenHelper(Context context) {
        // Schema version 1. onUpgrade has an empty body, so a higher version number would not
        // alter existing tables.
        this(context, DB_NAME, null, 1);
        mContext = context;
    }

    public static MySQLiteOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MySQLiteOpenHelper(context);
        }
        return instance;
    }

    public SQLiteDatabase getWriteInstance(){
        if(WRITE_INSTANCE == null){
            // Opens through a new helper built from mContext rather than through this instance.
            // The handle is cached, so the file is opened once.
            WRITE_INSTANCE = new MySQLiteOpenHelper(mContext).getWritableDatabase();
        }
        return WRITE_INSTANCE;
    }

    public SQLiteDatabase getReadInstance(){
        if(READ_INSTANCE == null){
            READ_INSTANCE = new MySQLiteOpenHelper(mContext).getReadableDatabase();
        }
        return READ_INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only id, sitcom_index, play_time and collect_time may be null. "if not exists" keeps a
        // repeated call from failing on an existing table.
        String sql = "create table if not exists RecodeCollect(" +
                "id integer primary key  autoincrement, " +
                "pic_url text not null," +
                "type int not null, " +
                "name varchar(20) not null," +
                "actor text not null, " +
                "movie_id int not null, " +
                "movie_type int not null, " +
                "sitcom_index int, " +
                "play_time int, " +
                "collect_time bigint)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
