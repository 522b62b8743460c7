package com.app.newiptv;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.Host;

/**
 * Base of the app's tests: after each test the requests it started are let answer while its
 * screens still stand, so that no late answer lands in the next test's app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SettledTestBase {

    @After
    public void settle() {
        Host.runUntil(() -> idle(com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher())
                && idle(com.lzy.okhttputils.OkHttpUtils.getInstance().getOkHttpClientBuilder().build().dispatcher()), 10000);
        Host.run(200);
    }

    private static boolean idle(okhttp3.Dispatcher dispatcher) {
        return dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0;
    }
}
