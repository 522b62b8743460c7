/*
 * Starts detail screens through Robolectric's ActivityController the way the app does, with an
 * intent whose "bundle" extra holds "id". open is created followed by start, postCreate, resume,
 * visible and a wait for the details. rows opens one of the app's database files directly, so
 * assertions do not depend on the app's own helpers.
 */
package com.app.newiptv.details;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import com.app.newiptv.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.host.Host;

import static org.junit.Assert.assertTrue;

/** Test support for the detail screens and the records list. */
final class DetailScreens {
    private DetailScreens() {
    }

    /** Opens a detail screen as its callers do (a "bundle" with "id") and waits for the details. */
    static <A extends Activity> ActivityController<A> open(Class<A> screen, int id) {
        // postCreate(null) passes no saved state, as on a first launch.
        return shown(created(screen, id).start().postCreate(null).resume().visible());
    }

    /** A detail screen only created: its details are asked for and cannot have arrived yet. */
    static <A extends Activity> ActivityController<A> created(Class<A> screen, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        // Only create runs, so a caller can act before onStart and onResume, or drive the rest of
        // the lifecycle itself.
        return Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle)).create();
    }

    /** Waits for the details of a started detail screen. */
    static <A extends Activity> ActivityController<A> shown(ActivityController<A> c) {
        TextView name = c.get().findViewById(R.id.film_name);
        // A non-empty film_name is the sign that the details answer was applied; an id without
        // details fails this assertion.
        assertTrue("details shown", Host.runUntil(() -> name.length() > 0, 10000));
        return c;
    }

    /** Rows of a query on one of the app's database files, each row's columns joined by "|". */
    static List<String> rows(String file, String sql) {
        List<String> out = new ArrayList<>();
        // Opens the same file the app writes. The handle is closed in finally, even when the query
        // throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(file).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // getString gives every column as text, so expression results appear as
                    // digits, e.g. "1|1001|14", and a NULL column appears as "null".
                    row.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                out.add(row.toString());
            }
        } finally {
            db.close();
        }
        return out;
    }
}
