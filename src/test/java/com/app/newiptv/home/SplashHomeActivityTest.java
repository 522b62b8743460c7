/*
 * Tests for the launcher screen, SplashHomeActivity. With a login saved in the "userinfo"
 * preferences, the home screen names its tiles, and each tile, category block and button starts
 * the expected screen with the expected extras. Other checks cover a single clock thread across
 * resumes and the login requests made when no one is logged in. The static helpers home, launcher,
 * shows, dialogShows and click are also used by UpgradeTest.
 */
package com.app.newiptv.home;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.activity.AdultActivity;
import com.app.newiptv.activity.Contast;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.LoginActivity;
import com.app.newiptv.activity.RecodeAndCollectActivity;
import com.app.newiptv.activity.SearchActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.activity.SplashHomeActivity;
import com.app.newiptv.activity.VodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeActivityTest extends SettledTestBase {
    /**
     * The tile names in the order they appear on the home screen. The
     * savedLoginShowsTilesThatOpenTheirScreens test pairs them in that order with its views and
     * ids.
     */
    public static final List<String> TILES = Arrays.asList("烈火行动", "暗夜追踪", "雷霆突击", "声动之夜", "城市之光", "少年剑客");

    @Before
    public void setUp() {
        // Clears the static login fields in Contast, so a session stored by an earlier test is not
        // reused.
        Host.up();
        Contast.USE_TOKEN = "";
        Contast.USE_UID = "";
        Contast.USE_GROUP = "";
    }

    /** Launches the launcher with a saved login, as LoginActivity keeps it, and waits for the named tiles. */
    public static Activity home(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the preferences before the launcher starts and reads them.
        app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("username", user)
                .putString("password", password).putString("sousuo", "1").commit();
        Activity home = launcher();
        // Waits up to 10 s for every tile name to appear.
        assertTrue("tiles named", Host.runUntil(() -> shows(home).containsAll(TILES), 10000));
        return home;
    }

    public static Activity launcher() {
        Host.up();
        Application app = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent, so the activity under test is whichever one the app
        // declares as its launcher.
        return Host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static List<String> shows(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    public static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns false when there is no dialog, when the dialog is not showing, or when it lacks
        // the text.
        return d != null && d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(text);
    }

    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns null when the click started nothing.
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void savedLoginShowsTilesThatOpenTheirScreens() {
        Activity home = home("alice", "alice123");
        assertFalse("backend reachable", dialogShows("您的网络不可用,请检查!"));
        List<String> texts = shows(home);
        assertTrue(texts.contains("alice"));
        int at = texts.indexOf("烈火行动");
        assertEquals(TILES, texts.subList(at, at + 6));

        int[] tiles = {R.id.view, R.id.view4, R.id.view2, R.id.view3, R.id.view5, R.id.view6};
        // Each id goes with the tile at the same index. The first three tiles open
        // FilmDetailsActivity and the rest open SitcomActivity.
        int[] ids = {1, 2, 3, 25, 21, 27};
        for (int i = 0; i < tiles.length; i++) {
            Intent opened = click(home, tiles[i]);
            assertEquals((i < 3 ? FilmDetailsActivity.class : SitcomActivity.class).getName(),
                    opened.getComponent().getClassName());
            assertEquals(ids[i], opened.getBundleExtra("bundle").getInt("id"));
            // Each tile click must start exactly one screen.
            assertNull("opened once", Shadows.shadowOf(home).getNextStartedActivity());
        }

        // the category blocks pass their type's id, once the types have arrived (动漫 is 4)
        assertTrue(Host.runUntil(() -> "4".equals(click(home, R.id.view13).getStringExtra("type_big_id")), 5000));
        int[] blocks = {R.id.view10, R.id.view7, R.id.view12, R.id.view11};
        String[] types = {"1", "5", "3", "2"};
        for (int i = 0; i < blocks.length; i++) {
            Intent opened = click(home, blocks[i]);
            assertEquals(VodActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(types[i], opened.getStringExtra("type_big_id"));
        }
        assertEquals(AdultActivity.class.getName(), click(home, R.id.view8).getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), click(home, R.id.activity_splash_search).getComponent().getClassName());
        // The records button opens the list with type 0 and the favourites button with type 1.
        // Login is started for a result with request code 100.
        Intent records = click(home, R.id.activity_splash_recode);
        assertEquals(RecodeAndCollectActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(0, records.getIntExtra("type", -1));
        assertEquals(1, click(home, R.id.activity_splash_collect).getIntExtra("type", -1));
        home.findViewById(R.id.activity_splash_login).performClick();
        ShadowActivity.IntentForResult login = Shadows.shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(100, login.requestCode);

        // the data's release equals the app's version: no upgrade is offered
        Host.run(1000);
        assertFalse(dialogShows("升级提醒"));
        assertFalse(new File(home.getFilesDir(), "iptv_new.apk").exists());
    }

    @Test
    public void resumingAgainKeepsOneClock() {
        // The count starts from the threads already present, because clock threads from earlier
        // tests may still exist. Three pause and resume cycles after setup must still add exactly
        // one clock thread.
        int before = clocks();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashHomeActivity> c = Robolectric.buildActivity(SplashHomeActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        for (int i = 0; i < 3; i++) {
            c.pause().resume();
        }
        assertTrue(Host.runUntil(() -> clocks() == before + 1, 3000));
    }

    /** Threads ticking the home screen's clock. */
    private static int clocks() {
        // A frame counts when a SplashHomeActivity inner class directly calls a method whose name
        // starts with "sleep". Frame i-1 is the callee of frame i.
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (int i = 1; i < stack.length; i++) {
                if (stack[i].getClassName().startsWith(SplashHomeActivity.class.getName() + "$") && stack[i - 1].getMethodName().startsWith("sleep")) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void withoutLoginBlocksAskToLogIn() {
        // With no saved login, the launcher asks for LoginActivity within 500 ms. After that, the
        // blocks start nothing and only toast a request to log in.
        Activity home = launcher();
        Host.run(500);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Shadows.shadowOf(home).clearNextStartedActivities();
        for (int block : new int[]{R.id.view10, R.id.view8}) {
            ShadowToast.reset();
            assertNull(click(home, block));
            assertEquals("请先登录或重新登录", ShadowToast.getTextOfLatestToast());
        }
    }
}
