package com.app.newiptv;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.app.newiptv.activity.LoginActivity;
import com.app.newiptv.helper.MySQLiteOpenHelper;
import com.app.newiptv.helper.MySitcomIndexOpenHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.host.Host;

import static org.junit.Assert.assertTrue;

/** Test support: signs in through the app's own login screen against the backend stand-in. */
public final class Screens {
    private Screens() {
    }

    /**
     * Each test is a freshly started process: singletons an earlier test's app left behind (the database
     * handles, and the local broadcasts reaching its never-destroyed screens) start afresh.
     */
    private static void fresh() {
        for (Class<?> helper : new Class<?>[]{MySQLiteOpenHelper.class, MySitcomIndexOpenHelper.class}) {
            for (String field : new String[]{"instance", "WRITE_INSTANCE", "READ_INSTANCE"}) {
                ReflectionHelpers.setStaticField(helper, field, null);
            }
        }
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    public static LoginActivity login(String user, String password) {
        fresh();
        Host.up();
        LoginActivity login = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.name_edit)).setText(user);
        ((EditText) login.findViewById(R.id.use_edit)).setText(password);
        login.findViewById(R.id.sure_button).performClick();
        assertTrue("login answered", Host.runUntil(login::isFinishing, 10000));
        return login;
    }
}
