/*
 * Tests for the series detail screen, SitcomActivity, mostly on series 19, which has 24 episodes.
 * The range tabs split the episodes into 1-20 and 21-24, and DPAD keys move between the tabs once
 * they have focus. A non-VIP user gets a toast, and nothing starts. A VIP user starts
 * PlayerActivity, and the episodes played are written to SitcomIndex in sitcom_index.db as one
 * comma-terminated list per series. The screen marks those episodes once it resumes.
 * SitcomOrderPresenter is also driven directly, through a proxy callback, to check that reloading
 * does not duplicate episodes.
 */
package com.app.newiptv.details;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.Screens;
import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.bean.ProgramBean;
import com.app.newiptv.presenter.SitcomOrderPresenter;
import com.app.newiptv.utils.CacheDataPresenter;
import com.app.newiptv.utils.greendao.GreenDaoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;
import standin.host.Host;

import static com.app.newiptv.details.DetailScreens.created;
import static com.app.newiptv.details.DetailScreens.open;
import static com.app.newiptv.details.DetailScreens.rows;
import static com.app.newiptv.details.DetailScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SitcomTest extends SettledTestBase {

    /**
     * Some tests make bob a VIP, so his group is cleared after every test.
     */
    @After
    public void noVip() {
        BackendServer.setGroup("bob", null);
    }

    private static List<String> grid(SitcomActivity a) {
        RecyclerView grid = a.findViewById(R.id.sitcom_rv);
        Host.advance(50);
        return Host.texts(grid);
    }

    private static void key(SitcomActivity a, int code) {
        // Sends a down event and then an up event, so both halves of a key press reach the screen.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static View episode(SitcomActivity a, String name) {
        RecyclerView grid = a.findViewById(R.id.sitcom_rv);
        Host.advance(50);
        // Only attached cells are searched. An episode that is not shown fails the test with its
        // name in the message.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Host.texts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** A VIP user opens series 19 (24 episodes) and moves the range tabs right, to episodes 21-24. */
    private static ActivityController<SitcomActivity> vipOnSecondRange() {
        BackendServer.setGroup("bob", "2");
        Screens.login("bob", "bob456");
        ActivityController<SitcomActivity> c = open(SitcomActivity.class, 19);
        SitcomActivity a = c.get();
        grid(a);
        // The range tabs take focus first, so DPAD_RIGHT moves to the second tab rather than
        // within the episode grid.
        a.findViewById(R.id.index_order_rv).requestFocus();
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        return c;
    }

    /** Episodes shown as watched on the current range. */
    private static List<String> marked(SitcomActivity a) {
        List<String> out = new ArrayList<>();
        // Each name comes from the current range. A cell counts as watched when its background was
        // created from R.drawable.button_border.
        for (String name : grid(a)) {
            View cell = episode(a, name).findViewById(R.id.btn_xj);
            if (Shadows.shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.button_border) {
                out.add(name);
            }
        }
        return out;
    }

    @Test
    public void showsSeriesRangesAndCollects() {
        Screens.login("alice", "alice123");
        // Alice is not a VIP, so the screen shows its details and ranges but refuses to play.
        SitcomActivity a = open(SitcomActivity.class, 19).get();
        assertTrue(Host.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("长安风云", "马骏", "王强,刘洋", "2023",
                "版权来源：内地", "更新到24集(总共24集)", "《长安风云》的剧情简介。", "21 - 24", "1 - 20")));
        List<String> first = grid(a);
        assertEquals(20, first.size());
        assertEquals("第1集", first.get(0));
        assertEquals("第20集", first.get(19));
        RecyclerView g = a.findViewById(R.id.sitcom_rv);
        // The first ten cells share one top and the eleventh sits lower, so the grid lays out ten
        // episodes per row.
        assertEquals(g.getChildAt(0).getTop(), g.getChildAt(9).getTop());
        assertTrue(g.getChildAt(10).getTop() > g.getChildAt(9).getTop());

        a.findViewById(R.id.index_order_rv).requestFocus();
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(Arrays.asList("第21集", "第22集", "第23集", "第24集"), grid(a));
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(first, grid(a));

        // Both the play button and an episode cell only toast for a non-VIP user. No activity
        // starts, and no SitcomIndex row is written.
        a.findViewById(R.id.play_btn).performClick();
        assertEquals("您不是VIP", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        episode(a, "第3集").performClick();
        assertEquals("您不是VIP", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        assertEquals(Collections.emptyList(), rows("sitcom_index.db", "select * from SitcomIndex"));

        // Collecting still works without VIP. The row stores type 1, movie_type 1000 and id 19,
        // the button hides, and a newly opened screen for series 19 also hides it.
        View collect = a.findViewById(R.id.collection_btn);
        collect.performClick();
        assertEquals(View.INVISIBLE, collect.getVisibility());
        assertEquals(Collections.singletonList("1|1000|19|长安风云|王强,刘洋"),
                rows("save_object.db", "select type, movie_type, movie_id, name, actor from RecodeCollect"));
        assertEquals(View.INVISIBLE, open(SitcomActivity.class, 19).get().findViewById(R.id.collection_btn).getVisibility());

        // the activated range tab, bound to the other range as the row does when it recycles, is no longer activated
        RecyclerView tabs = a.findViewById(R.id.index_order_rv);
        RecyclerView.ViewHolder tab = tabs.findViewHolderForAdapterPosition(1);
        assertTrue(tab.itemView.findViewById(R.id.orderindex_text).isActivated());
        tabs.getAdapter().bindViewHolder(tab, 0);
        assertFalse(tab.itemView.findViewById(R.id.orderindex_text).isActivated());
    }

    @Test
    public void vipButtonsPressedBeforeTheDetailsArriveDoNothing() {
        BackendServer.setGroup("bob", "2");
        Screens.login("bob", "bob456");
        // The controller returned by created has only been created, so the details have not loaded
        // yet. Clicks made at this point must have no effect once the screen starts, resumes and
        // is shown.
        ActivityController<SitcomActivity> c = created(SitcomActivity.class, 19);
        SitcomActivity a = c.get();
        a.findViewById(R.id.play_btn).performClick();
        a.findViewById(R.id.collection_btn).performClick();
        shown(c.start().postCreate(null).resume().visible());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
        assertEquals(View.VISIBLE, a.findViewById(R.id.collection_btn).getVisibility());
        assertEquals(Collections.emptyList(), rows("save_object.db", "select name from RecodeCollect"));
        assertEquals(Collections.emptyList(), rows("sitcom_index.db", "select name from SitcomIndex"));
    }

    @Test
    public void episodesWatchedInThisSeriesShowInThePlayedColour() {
        ReflectionHelpers.setStaticField(GreenDaoManager.class, "instance", null);
        Screens.login("alice", "alice123");
        // Index 2 is stored for series 19, which marks the third cell, 第3集, in the played colour
        // and leaves 第4集 in another colour.
        CacheDataPresenter.cacheSitcom(19, 2);
        SitcomActivity a = open(SitcomActivity.class, 19).get();
        int played = a.getResources().getColor(R.color.played);
        assertEquals(played, ((TextView) episode(a, "第3集").findViewById(R.id.btn_xj)).getCurrentTextColor());
        assertTrue(played != ((TextView) episode(a, "第4集").findViewById(R.id.btn_xj)).getCurrentTextColor());
    }

    @Test
    public void loadingTheSeriesAgainKeepsOneCopyOfItsEpisodes() {
        Screens.login("alice", "alice123");
        List<String> counts = new ArrayList<>();
        // The presenter runs without a screen. The proxy callback records only the argument of
        // setAllCount and returns null from every method.
        SitcomOrderPresenter p = new SitcomOrderPresenter(RuntimeEnvironment.getApplication());
        p.setDisplayed(true);
        SitcomOrderPresenter.Callback cb = (SitcomOrderPresenter.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SitcomOrderPresenter.Callback.class}, (o, m, args) -> {
                    if (m.getName().equals("setAllCount")) {
                        counts.add((String) args[0]);
                    }
                    return null;
                });
        // The same series is loaded twice, and each time the test waits for one more count.
        // Afterwards the ranges still hold 20 and 4 episodes, not doubled.
        for (int i = 1; i <= 2; i++) {
            p.loadItem("https://www.olevod.com/inc/apijson.php?ac=detail&ids=19", cb);
            int n = i;
            assertTrue(Host.runUntil(() -> counts.size() == n, 10000));
        }
        assertEquals(Arrays.asList("更新到24集(总共24集)", "更新到24集(总共24集)"), counts);
        assertEquals(Arrays.asList(20, 4), Arrays.asList(p.listContent.get(0).size(), p.listContent.get(1).size()));

        // After loading the unknown id 999, no further setAllCount call arrives within a second.
        p.loadItem("https://www.olevod.com/inc/apijson.php?ac=detail&ids=999", cb);
        Host.run(1000);
        assertEquals(2, counts.size());
    }

    @Test
    public void vipPlaysChosenEpisodesAndSeesThemMarked() {
        ActivityController<SitcomActivity> c = vipOnSecondRange();
        SitcomActivity a = c.get();
        episode(a, "第22集").performClick();
        Intent play = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1000, play.getIntExtra("type", 0));
        // The position counts from zero across the whole series, not within the range: 第22集 gives
        // 21.
        assertEquals(21, play.getIntExtra("position", -1));
        assertEquals("长安风云", ((ProgramBean.DataBean) play.getSerializableExtra("data")).getList().get(0).getVod_name());

        // The pause-to-resume round trip makes the screen show the stored episodes again. Both
        // clicks end up in one row for the series, in click order, each followed by a comma.
        c.pause().stop().restart().start().resume();
        assertEquals(Collections.singletonList("第22集"), marked(a));
        episode(a, "第24集").performClick();
        c.pause().stop().restart().start().resume();
        assertEquals(Arrays.asList("第22集", "第24集"), marked(a));
        assertEquals(Collections.singletonList("长安风云|第22集,第24集,"), rows("sitcom_index.db", "select name, sitcom_index from SitcomIndex"));
    }

    @Test
    public void playButtonStartsTheFirstEpisodeAndRecordsItOnce() {
        ActivityController<SitcomActivity> c = vipOnSecondRange();
        SitcomActivity a = c.get();
        episode(a, "第23集").performClick();
        // Discards the intent from the episode click, so the next check reads the play button's
        // intent.
        Shadows.shadowOf(a).getNextStartedActivity();
        c.pause().stop().restart().start().resume();
        // The play button always starts position 0. Pressing it twice still adds 第1集 only once
        // after 第23集.
        for (int i = 0; i < 2; i++) {
            a.findViewById(R.id.play_btn).performClick();
            assertEquals(0, Shadows.shadowOf(a).getNextStartedActivity().getIntExtra("position", -1));
            c.pause().stop().restart().start().resume();
        }
        assertEquals(Collections.singletonList("第23集,第1集,"), rows("sitcom_index.db", "select sitcom_index from SitcomIndex"));
    }
}
