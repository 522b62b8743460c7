/*
 * Runs two hooks around every test. Before, reflection nulls the static singleton fields of both
 * SQLite helpers and of LocalBroadcastManager. After, it waits until both OkHttp clients have no
 * running or queued calls, then runs the host a little longer.
 */
package com.app.newiptv;

import android.support.v4.content.LocalBroadcastManager;

import com.app.newiptv.helper.MySQLiteOpenHelper;
import com.app.newiptv.helper.MySitcomIndexOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.host.Host;

/**
 * Base of the app's tests. Each test is a freshly started process: singletons an earlier test's app
 * left behind (the database handles, and the local broadcasts reaching its never-destroyed screens)
 * start afresh. After each test the requests it started are let answer while its screens still
 * stand, so that no late answer lands in the next test's app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SettledTestBase {

    @Before
    public void startAsFreshProcess() {
        for (Class<?> helper : new Class<?>[]{MySQLiteOpenHelper.class, MySitcomIndexOpenHelper.class}) {
            // Every name is set on both helper classes; ReflectionHelpers.setStaticField throws
            // when a class lacks the field, so each helper must declare all three.
            for (String field : new String[]{"instance", "WRITE_INSTANCE", "READ_INSTANCE"}) {
                ReflectionHelpers.setStaticField(helper, field, null);
            }
        }
        // Nulling mInstance makes the next LocalBroadcastManager.getInstance build a manager with
        // no registered receivers.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @After
    public void settle() {
        Host.runUntil(() -> idle(com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher())
                && idle(com.lzy.okhttputils.OkHttpUtils.getInstance().getOkHttpClientBuilder().build().dispatcher()), 10000);
        // The extra run lets callbacks posted by the final answers be handled before the screens
        // go away.
        Host.run(200);
    }

    private static boolean idle(okhttp3.Dispatcher dispatcher) {
        // Idle means no call is executing and none is waiting in the dispatcher's queue.
        return dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
    }
}
