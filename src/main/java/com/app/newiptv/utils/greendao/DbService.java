/*
 * Reads and writes both tables with ContentValues inserts and cursor loops on the one
 * SQLiteDatabase that GreenDaoManager keeps open. The handle is fetched on every call, so the
 * manager is created on first use if MyApplication has not created it yet. Every query orders by
 * _id, so lists run from the lowest id to the highest. getInstance is lazy and synchronized, so
 * concurrent first calls share one instance.
 */
package com.app.newiptv.utils.greendao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.newiptv.bean.greendao.ProgramDB;
import com.app.newiptv.bean.greendao.SitcomListGen;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the watched episodes of series (SitcomListGen) and the favourite live channels
 * (ProgramDB) in GreenDaoManager's database. A save replaces the row with the same id.
 */
public class DbService {
    private static DbService instance;

    public static synchronized DbService getInstance() {
        if (instance == null) {
            instance = new DbService();
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return GreenDaoManager.getInstance().getSession();
    }

    public List<SitcomListGen> loadAllNote() {
        return querySitcom(null, null);
    }

    /**
     * The row of this series, the last saved if there are several, or null.
     */
    public SitcomListGen loadData(int sitcomId) {
        List<SitcomListGen> list = querySitcom("SITCOM_ID=?", new String[]{String.valueOf(sitcomId)});
        // Rows come ascending by _id, so the last element is the one with the highest id.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * Inserts a new row (id null; the entity gets the new id) or replaces the row with its id.
     */
    public long saveNote(SitcomListGen sitcom) {
        ContentValues values = new ContentValues();
        // Without an _id, SQLite assigns the next rowid. With one, CONFLICT_REPLACE deletes the
        // old row with that id and writes this one in its place.
        if (sitcom.getId() != null) {
            values.put("_id", sitcom.getId());
        }
        values.put("SITCOM_ID", sitcom.getSitcomId());
        values.put("INDEX_SITCOM", sitcom.getIndexSitcom());
        long rowId = db().insertWithOnConflict("SITCOM_LIST_GEN", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // insertWithOnConflict returns -1 on failure, so in that case the entity's id is left
        // untouched.
        if (rowId > 0) {
            sitcom.setId(rowId);
        }
        return rowId;
    }

    /**
     * Returns the row id, which is the channel id, or -1 on failure.
     */
    public long saveProgramNote(ProgramDB program) {
        ContentValues values = new ContentValues();
        // The channel id is the primary key, so saving the same channel twice leaves one row
        // holding the latest content.
        values.put("_id", program.getId());
        values.put("PROGRAM_CONTENT", program.getProgramContent());
        return db().insertWithOnConflict("PROGRAM_DB", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<ProgramDB> loadProgramAllNote() {
        List<ProgramDB> list = new ArrayList<>();
        Cursor cursor = db().query("PROGRAM_DB", new String[]{"_id", "PROGRAM_CONTENT"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            ProgramDB program = new ProgramDB();
            program.setId(cursor.getLong(0));
            program.setProgramContent(cursor.getString(1));
            list.add(program);
        }
        cursor.close();
        return list;
    }

    private List<SitcomListGen> querySitcom(String selection, String[] args) {
        List<SitcomListGen> list = new ArrayList<>();
        Cursor cursor = db().query("SITCOM_LIST_GEN", new String[]{"_id", "SITCOM_ID", "INDEX_SITCOM"},
                selection, args, null, null, "_id");
        while (cursor.moveToNext()) {
            // Columns follow the projection: 0 is _id, 1 is SITCOM_ID and 2 is INDEX_SITCOM,
            // matching the constructor's argument order.
            list.add(new SitcomListGen(cursor.getLong(0), cursor.getInt(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }
}
