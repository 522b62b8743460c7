/*
 * A SQLiteOpenHelper singleton. Its constructor opens one writable connection, which getSession
 * hands to every caller for the life of the process. onCreate runs only when the file is new and
 * creates both tables.
 */
package com.app.newiptv.utils.greendao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.newiptv.base.MyApplication;

/**
 * Backs greendao.db, schema version 1, holding the SITCOM_LIST_GEN and PROGRAM_DB tables. The
 * first getInstance call, from MyApplication.onCreate, opens or creates the file.
 */
public class GreenDaoManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "greendao.db";
    private static GreenDaoManager instance;
    private SQLiteDatabase session;

    private GreenDaoManager() {
        // MyApplication.getContext must already return the application context when the first
        // instance is built.
        super(MyApplication.getContext(), DB_NAME, null, 1);
        // Opening here runs onCreate for a missing file, so the tables exist before getSession
        // returns anything.
        session = getWritableDatabase();
    }

    public static synchronized GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public SQLiteDatabase getSession() {
        return session;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring _id as integer primary key makes it the rowid, so an insert without _id gets
        // the next free value.
        db.execSQL("create table if not exists SITCOM_LIST_GEN(" +
                "_id integer primary key, " +
                "SITCOM_ID integer not null, " +
                "INDEX_SITCOM text)");
        db.execSQL("create table if not exists PROGRAM_DB(" +
                "_id integer primary key, " +
                "PROGRAM_CONTENT text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
