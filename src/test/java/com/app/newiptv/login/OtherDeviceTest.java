/*
 * Checks that a stale session is reported. After home signs in, the same credentials are posted
 * straight to the backend's login endpoint, which makes this device's token stale. Opening a
 * screen from a home tile must then raise the other-device toast. Each test opens a different tile
 * and launches the screen home started.
 */
package com.app.newiptv.login;

import android.app.Activity;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.home.SplashHomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.host.Host;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherDeviceTest extends SettledTestBase {

    /** The same user signs in on another device, which makes this device's token stale. */
    private static void signInElsewhere(String user, String password) throws Exception {
        // Posts the credentials as a form; the reply must contain "code":1, or the test stops here
        // before any screen is opened.
        Request request = new Request.Builder().url("http://127.0.0.1/inc/apijson.php?ac=login")
                .post(new FormBody.Builder().add("u_name", user).add("u_password", password).build()).build();
        // try-with-resources closes the response body and frees its connection.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertTrue(response.body().string().contains("\"code\":1"));
        }
    }

    private static boolean noticeShown() {
        // Only the latest toast is compared, so any toast shown after the notice would hide it.
        return "您的账号已在其他设备登录".equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staleTokenOnACategoryShowsTheNotice() throws Exception {
        Activity home = SplashHomeActivityTest.home("alice", "alice123");
        signInElsewhere("alice", "alice123");
        home.findViewById(R.id.view10).performClick();
        // The started screen is launched by hand, and its notice is then polled for.
        Host.launch(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(Host.runUntil(OtherDeviceTest::noticeShown, 10000));
    }

    @Test
    public void staleTokenOnTheSpecialAreaShowsTheNotice() throws Exception {
        Activity home = SplashHomeActivityTest.home("alice", "alice123");
        signInElsewhere("alice", "alice123");
        home.findViewById(R.id.view8).performClick();
        Host.launch(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(Host.runUntil(OtherDeviceTest::noticeShown, 10000));
    }
}
