/*
 * Robolectric tests for the older home page. Each test signs in through openHome, which launches
 * HomePageActivity, waits for its five menus and empties the queue of activities the login
 * started, so later getNextStartedActivity calls see only what a click started. Clicks go through
 * item, which scrolls a RecyclerView until the wanted row is bound, or through findViewById for
 * fixed tiles. The tests then read the started Intent, the shared preferences or the view state.
 * The field home is set by open and read by item and startedBy, so open must run first in each
 * test, and openHome and freshGlide are static so LatelyActivityTest can reuse them.
 */
package com.app.newiptv.homepage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.Screens;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.HomePageActivity;
import com.app.newiptv.activity.LatelyActivity;
import com.app.newiptv.activity.SearchActivity;
import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.activity.VodActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.HomePagePresenter;
import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import standin.host.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest extends SettledTestBase {

    /**
     * Screen under test; it stays null until open runs.
     */
    private HomePageActivity home;

    @Test
    public void showsHomeDataNoticeAndClock() {
        open();
        String[] menus = new String[5];
        // Reads the first text of each of the five menu rows in adapter order, so a reordered or
        // renamed menu fails the array comparison below.
        for (int i = 0; i < 5; i++) {
            menus[i] = Host.texts(item(R.id.recycle_icon, i)).get(0);
        }
        assertArrayEquals(new String[]{"直播", "点播", "应用", "资讯", "设置"}, menus);
        assertEquals(5, ((RecyclerView) home.findViewById(R.id.middle_recycle)).getAdapter().getItemCount());
        // Background and logo load asynchronously, so the check polls for both drawables with a
        // 5000 ms limit instead of reading them once.
        assertTrue(Host.runUntil(() -> ((ImageView) home.findViewById(R.id.imag_bg)).getDrawable() != null
                && ((ImageView) home.findViewById(R.id.logo_image)).getDrawable() != null, 5000));
        TextView notice = (TextView) home.findViewById(R.id.s_tv);
        assertTrue(Host.runUntil(() -> notice.getVisibility() == View.VISIBLE, 5000));
        assertEquals("欢迎使用本系统，祝您观看愉快", notice.getText().toString());
        // The notice is still visible 110000 ms after it first showed and invisible after 10000 ms
        // more, so it hides somewhere inside that last ten seconds.
        Host.advance(110000);
        assertEquals(View.VISIBLE, notice.getVisibility());
        Host.advance(10000);
        assertEquals(View.INVISIBLE, notice.getVisibility());
        // The clock text may date from up to 20 s before this read, so both the current minute and
        // the minute 20 s earlier are accepted; a read at 10:01:05, for example, allows 10:01 or
        // 10:00.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis()));
        String before = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(System.currentTimeMillis() - 20000));
        String clock = ((TextView) home.findViewById(R.id.system_time)).getText().toString();
        assertTrue(clock, clock.equals(now) || clock.equals(before));
    }

    @Test
    public void hotsAndTilesOpenTheirScreens() {
        open();
        // fist_layout opens search, while recent_layout and third_layout both open the recently
        // watched screen.
        assertEquals(SearchActivity.class.getName(), startedBy(R.id.fist_layout));
        assertEquals(LatelyActivity.class.getName(), startedBy(R.id.recent_layout));
        assertEquals(LatelyActivity.class.getName(), startedBy(R.id.third_layout));
        // The first hot item is a film and goes to the film details screen with id 13 in the
        // "bundle" extra; the second is a series and goes to SitcomActivity with id 19.
        item(R.id.middle_recycle, 0).performClick();
        Intent film = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(FilmDetailsActivity.class.getName(), film.getComponent().getClassName());
        assertEquals(13, film.getBundleExtra("bundle").getInt("id"));
        item(R.id.middle_recycle, 1).performClick();
        Intent series = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SitcomActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(19, series.getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void liveSwitchStartsLiveTvOnFirstChannel() {
        open();
        View live = home.findViewById(R.id.off_button);
        // Turning the switch on only stores "on" under state in the control preferences and swaps
        // the background; the current screen starts no player.
        live.performClick();
        assertEquals("on", home.getSharedPreferences("control", Context.MODE_PRIVATE).getString("state", ""));
        assertEquals(R.mipmap.liveon, Shadows.shadowOf(live.getBackground()).getCreatedFromResId());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        // A second home page launched while the switch is on starts live TV by itself, with type
        // 1004 and index 11, the first channel.
        HomePageActivity again = Host.launch(new Intent(home, HomePageActivity.class));
        assertTrue(Host.runUntil(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null, 10000));
        Intent player = Shadows.shadowOf(again).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1004, player.getIntExtra("type", 0));
        assertEquals(11, player.getIntExtra("index", 0));

        // Clicking the switch on the new screen writes "off" to the same preference file, which is
        // read here through the first activity because both use the application's private
        // preferences.
        again.findViewById(R.id.off_button).performClick();
        assertEquals("off", home.getSharedPreferences("control", Context.MODE_PRIVATE).getString("state", ""));
        assertEquals(R.mipmap.liveoff, Shadows.shadowOf(again.findViewById(R.id.off_button).getBackground()).getCreatedFromResId());
    }

    @Test
    public void liveSwitchedOnBeforeTheLiveListArrivesStartsLiveTv() {
        freshGlide();
        // Empties what the login started, so the player check below sees only the home page's own
        // starts.
        Activity login = Screens.login("alice", "alice123");
        while (Shadows.shadowOf(login).getNextStartedActivity() != null) {
            // what the login started
        }
        // Only create has run, so the switch is clicked before resume and before the live channel
        // list has come back; the player must still start once that list arrives.
        ActivityController<HomePageActivity> c = Robolectric.buildActivity(HomePageActivity.class).create();
        c.get().findViewById(R.id.off_button).performClick();
        c.start().postCreate(null).resume().visible();
        assertTrue(Host.runUntil(() -> Shadows.shadowOf(c.get()).peekNextStartedActivity() != null, 10000));
        assertEquals(PlayerActivity.class.getName(), Shadows.shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menusOpenLiveVodAndSettings() throws Exception {
        open();
        // With an empty live list and no stored channel, the live menu starts the player with
        // index 0; the -1 default shows that the extra is really present.
        MyApplication.liveListBeen = new ArrayList<>();
        item(R.id.recycle_icon, 0).performClick();
        assertEquals(0, Shadows.shadowOf(home).getNextStartedActivity().getIntExtra("index", -1));
        // commit writes synchronously, so channel id 15 is stored before the next click reads it.
        home.getSharedPreferences("channel", Context.MODE_PRIVATE).edit().putInt("id", 15).commit();
        item(R.id.recycle_icon, 0).performClick();
        Intent player = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1004, player.getIntExtra("type", 0));
        assertEquals(15, player.getIntExtra("index", 0));

        item(R.id.recycle_icon, 1).performClick();
        Intent vodIntent = Shadows.shadowOf(home).getNextStartedActivity();
        // Launches the Intent that the VOD menu started and waits for its three category rows.
        VodActivity vod = Host.launch(vodIntent);
        RecyclerView kinds = (RecyclerView) vod.findViewById(R.id.vod_recycle);
        assertTrue(Host.runUntil(() -> kinds.getChildCount() == 3, 10000));
        assertEquals(Arrays.asList("热门", "动作", "喜剧"), Host.texts(kinds));

        // The fourth menu starts nothing.
        item(R.id.recycle_icon, 3).performClick();
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());

        // The settings menu finds com.android.settings through the package manager, so the package
        // is registered with a launcher activity first.
        installApp("com.android.settings");
        item(R.id.recycle_icon, 4).performClick();
        assertEquals("com.android.settings", Shadows.shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void appMenuDownloadsAndInstallsThenLaunches() throws Exception {
        open();
        // With the player app absent, the app menu downloads the package and then asks the system
        // to install it. The downloaded file must match the served file byte for byte, and the
        // progress layout is hidden afterwards.
        item(R.id.recycle_icon, 2).performClick();
        assertTrue(Host.runUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 10000));
        Intent install = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/iptv.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals(View.GONE, home.findViewById(R.id.program_layout).getVisibility());

        // Once org.sample.player is installed, the same menu launches it instead of downloading.
        installApp("org.sample.player");
        item(R.id.recycle_icon, 2).performClick();
        assertEquals("org.sample.player", Shadows.shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void downloadProgressShowsUntilTheLastTwoKilobytes() {
        open();
        // A separate presenter is pointed at the activity's own progress layout and text, so
        // onLoading can be fed byte counts directly.
        HomePagePresenter presenter = new HomePagePresenter(home);
        View layout = home.findViewById(R.id.program_layout);
        TextView text = (TextView) home.findViewById(R.id.text);
        presenter.setLayout((RelativeLayout) layout);
        presenter.setTextView(text);
        // 4096 of 10240 bytes leaves 6144 still to come, so the layout shows with the count;
        // Host.run(50) lets the posted UI update run first.
        presenter.onLoading(4096, 10240);
        Host.run(50);
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("正在下载中..... 4096/10240", text.getText().toString());
        // At 8192 of 10240 bytes only 2048 remain, which is two kilobytes, and the layout is gone.
        presenter.onLoading(8192, 10240);
        Host.run(50);
        assertEquals(View.GONE, layout.getVisibility());
    }

    private void open() {
        home = openHome();
    }

    /** Signs in and opens the older home page once its menus have arrived. */
    static HomePageActivity openHome() {
        freshGlide();
        Screens.login("alice", "alice123");
        HomePageActivity home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        final RecyclerView menus = (RecyclerView) home.findViewById(R.id.recycle_icon);
        // Menus arrive after a network round trip, so the screen counts as ready only once the
        // adapter holds all five.
        assertTrue(Host.runUntil(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == 5, 10000));
        // The loop body is empty because the call in the condition already removes each queued
        // entry.
        while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
            // what the login started
        }
        return home;
    }

    /**
     * Clicks a fixed tile by view id and returns the class name of the activity it started; if
     * nothing started, getNextStartedActivity returns null and the dereference fails the test.
     */
    private String startedBy(int tile) {
        home.findViewById(tile).performClick();
        return Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private View item(int list, int position) {
        RecyclerView rv = (RecyclerView) home.findViewById(list);
        // RecyclerView binds only rows near the viewport, so the list is scrolled first and then
        // polled for up to 3000 ms until the row at that adapter position has a holder.
        rv.scrollToPosition(position);
        Host.runUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Glide keeps one engine per JVM; a picture load an earlier test left in flight would hold this test's. */
    static void freshGlide() {
        try {
            // tearDown is not public, so it is reached by reflection as a static method and
            // invoked with a null receiver; any reflection failure fails the test as an
            // IllegalStateException.
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device has this package installed, with a launcher activity. */
    private static void installApp(String pkg) throws Exception {
        // Registers the package and a component named pkg plus ".Main" with a MAIN/LAUNCHER
        // filter, so a launch-intent lookup for pkg resolves to that component.
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
