/*
 * Drives the login screen end to end: the launcher home asks for a login with a result request,
 * signIn launches that request, types the credentials and clicks confirm, and on success hands the
 * login screen's result back to home. The tests then check what a good login leaves behind (result
 * code, saved preferences, the static Contast session fields, home's tiles and user name) and that
 * a bad password leaves nothing. setUp clears the session fields first, because they are static
 * and outlive any single activity.
 */
package com.app.newiptv.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.activity.Contast;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.home.SplashHomeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends SettledTestBase {

    @Before
    public void setUp() {
        Host.up();
        // A token left by an earlier test would make the empty-token check in
        // wrongPasswordAlertsAndKeepsNothing depend on test order.
        Contast.USE_TOKEN = "";
        Contast.USE_UID = "";
        Contast.USE_GROUP = "";
    }

    /** Types the user's name and password into the login screen the home screen asked for, and presses the button. */
    private static Activity signIn(Activity home, String user, String password) {
        // Takes the request home made and then clears home's queue, so a later
        // getNextStartedActivity on home sees only screens opened after sign-in.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(home).getNextStartedActivityForResult();
        Shadows.shadowOf(home).clearNextStartedActivities();
        Activity login = Host.launch(asked.intent);
        ((EditText) login.findViewById(R.id.name_edit)).setText(user);
        ((EditText) login.findViewById(R.id.use_edit)).setText(password);
        login.findViewById(R.id.sure_button).performClick();
        // Stops on whichever outcome comes first, the screen finishing or the failure dialog
        // showing, with a time limit so a hang cannot stall the test.
        Host.runUntil(() -> login.isFinishing() || SplashHomeActivityTest.dialogShows("登录失败!"), 10000);
        // Only a finished login has a result to give back; on failure home gets nothing and the
        // still-open login screen is returned.
        if (login.isFinishing()) {
            Host.deliverResult(home, asked.intent, login);
        }
        return login;
    }

    @Test
    public void loginFromTheLauncherKeepsTheUserAndFillsHome() {
        Activity home = SplashHomeActivityTest.launcher();
        Activity login = signIn(home, "alice", "alice123");

        // A good login must finish with result code 1001 and save the credentials and the sousuo
        // entry in userinfo, besides setting this user's uid, group and a token.
        assertEquals(1001, Shadows.shadowOf(login).getResultCode());
        SharedPreferences prefs = login.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        assertEquals("alice", prefs.getString("username", ""));
        assertEquals("alice123", prefs.getString("password", ""));
        assertEquals("1", prefs.getString("sousuo", ""));
        assertEquals("7", Contast.USE_UID);
        assertEquals("1", Contast.USE_GROUP);
        assertFalse(Contast.USE_TOKEN.isEmpty());
        // Polled rather than read once, since home's tiles may arrive after the result is
        // delivered.
        assertTrue(Host.runUntil(() -> SplashHomeActivityTest.shows(home).containsAll(SplashHomeActivityTest.TILES), 10000));
        assertTrue(SplashHomeActivityTest.shows(home).contains("alice"));
    }

    @Test
    public void wrongPasswordAlertsAndKeepsNothing() {
        Activity home = SplashHomeActivityTest.launcher();
        Activity login = signIn(home, "alice", "nope");

        // On failure the screen stays open behind the dialog and writes neither preferences nor a
        // token.
        assertTrue(SplashHomeActivityTest.dialogShows("登录失败!"));
        assertFalse(login.isFinishing());
        assertFalse(login.getSharedPreferences("userinfo", Context.MODE_PRIVATE).contains("username"));
        assertEquals("", Contast.USE_TOKEN);
    }

    @Test
    public void signingInAgainFromHomeOpensATileOnce() {
        Activity home = SplashHomeActivityTest.home("alice", "alice123");
        home.findViewById(R.id.activity_splash_login).performClick();
        signIn(home, "bob", "bob456");
        assertTrue(Host.runUntil(() -> SplashHomeActivityTest.shows(home).contains("bob"), 1000));
        Host.run(2000);

        // Clicks the tile on every poll until a film details screen opens; the null check after it
        // means that click started exactly one screen even after signing in a second time.
        assertTrue(Host.runUntil(() -> {
            home.findViewById(R.id.view).performClick();
            Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
            return opened != null && opened.getComponent().getClassName().equals(FilmDetailsActivity.class.getName());
        }, 5000));
        assertNull("opened once", Shadows.shadowOf(home).getNextStartedActivity());
    }
}
