/*
 * Creates and opens "sitcom_index.db", whose SitcomIndex table pairs a required name with a text
 * episode index. It follows the same pattern as MySQLiteOpenHelper. A single helper comes from
 * getInstance, and the read and write handles live in static fields, opened on first request and
 * reused.
 */
package com.app.newiptv.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

public class MySitcomIndexOpenHelper extends SQLiteOpenHelper {

    /**
     * Set only by the one-argument constructor; it is the context used to open the cached handles.
     */
    private Context mContext;
    /**
     * Created on the first getInstance call; later contexts are ignored.
     */
    private static MySitcomIndexOpenHelper instance;
    private static final String DB_NAME = "sitcom_index.db";
    private static SQLiteDatabase WRITE_INSTANCE;
    private static SQLiteDatabase READ_INSTANCE;

    public MySitcomIndexOpenHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public MySitcomIndexOpenHelper(Context context) {
        // Version 1 with an empty onUpgrade, so a higher version would leave the existing table
        // unchanged.
        this(context, DB_NAME, null, 1);
        mContext = context;
    }

    public static MySitcomIndexOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MySitcomIndexOpenHelper(context);
        }
        return instance;
    }

    public SQLiteDatabase getWriteInstance(){
        if(WRITE_INSTANCE == null){
            // Built through a new helper from mContext; the cached handle is returned on every
            // later call.
            WRITE_INSTANCE = new MySitcomIndexOpenHelper(mContext).getWritableDatabase();
        }
        return WRITE_INSTANCE;
    }

    public SQLiteDatabase getReadInstance(){
        if(READ_INSTANCE == null){
            READ_INSTANCE = new MySitcomIndexOpenHelper(mContext).getReadableDatabase();
        }
        return READ_INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets this run against a file that already has the table without raising
        // an error.
        String sql = "create table if not exists SitcomIndex(" +
                "id integer primary key  autoincrement, " +
                "name varchar(20) not null, " +
                "sitcom_index text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
