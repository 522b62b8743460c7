/*
 * Checks the film detail screen after a real login: the fields and three recommendations of a
 * film, opening a recommendation, saving a collect to save_object.db, an id without details, and
 * the VIP check before playing.
 */
package com.app.newiptv.details;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.Screens;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.bean.ProgramBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import standin.backend.BackendServer;
import standin.host.Host;

import static com.app.newiptv.details.DetailScreens.created;
import static com.app.newiptv.details.DetailScreens.open;
import static com.app.newiptv.details.DetailScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FilmDetailsTest extends SettledTestBase {

    @After
    public void noVip() {
        // Clears the group that playIsForVipOnly gives bob, so the next test starts with bob in no
        // group.
        BackendServer.setGroup("bob", null);
    }

    @Test
    public void showsFilmCollectsAndOpensRecommendation() {
        Screens.login("alice", "alice123");
        FilmDetailsActivity a = open(FilmDetailsActivity.class, 14).get();
        RecyclerView rv = a.findViewById(R.id.recommend_rv);
        // Film 14 has exactly three recommendations, and they have to be bound before the texts
        // are read.
        assertTrue(Host.runUntil(() -> rv.getChildCount() == 3, 10000));
        assertTrue(Host.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList("时光旅人", "何平", "陈静,赵磊",
                "2022", "版权来源：内地", "《时光旅人》的剧情简介。", "星河彼岸", "远山来信")));

        rv.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(FilmDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The first recommendation is film 13; clicking it starts another detail screen with the
        // same "bundle" and "id" shape.
        assertEquals(13, next.getBundleExtra("bundle").getInt("id"));

        View collect = a.findViewById(R.id.collection_btn);
        assertEquals(View.VISIBLE, collect.getVisibility());
        collect.performClick();
        // The button hides after a collect. The stored row holds type 1, movie_type 1001, id 14,
        // the name, the actors, a pic_url ending in the film's picture path and a positive
        // collect_time, so the last column reads 1.
        assertEquals(View.INVISIBLE, collect.getVisibility());
        assertEquals(Collections.singletonList("1|1001|14|时光旅人|陈静,赵磊|1"), rows("save_object.db",
                "select type, movie_type, movie_id, name, actor, pic_url like '%/files/pic/14.png' and collect_time > 0 from RecodeCollect"));
        // A detail screen reopened for film 14 reads the stored collect and keeps the button
        // hidden, while film 13, not collected, shows it.
        assertEquals(View.INVISIBLE, open(FilmDetailsActivity.class, 14).get().findViewById(R.id.collection_btn).getVisibility());
        assertEquals(View.VISIBLE, open(FilmDetailsActivity.class, 13).get().findViewById(R.id.collection_btn).getVisibility());
    }

    @Test
    public void unknownFilmShowsNoDetailsAndCollectKeepsNothing() {
        Screens.login("alice", "alice123");
        // open would fail its wait for a film name, since id 999 never gets details, so the
        // lifecycle is driven by hand.
        FilmDetailsActivity a = created(FilmDetailsActivity.class, 999).start().postCreate(null).resume().visible().get();
        RecyclerView rv = a.findViewById(R.id.recommend_rv);
        assertTrue(Host.runUntil(() -> rv.getChildCount() == 3, 10000));
        // The extra run lets a late details answer arrive before checking that the name is still
        // empty.
        Host.run(500);
        assertEquals("", ((TextView) a.findViewById(R.id.film_name)).getText().toString());
        a.findViewById(R.id.collection_btn).performClick();
        // Collecting before any details are loaded must store no row.
        assertEquals(Collections.emptyList(), rows("save_object.db", "select name from RecodeCollect"));
    }

    @Test
    public void playIsForVipOnly() {
        Screens.login("bob", "bob456");
        FilmDetailsActivity a = open(FilmDetailsActivity.class, 15).get();
        a.findViewById(R.id.play_btn).performClick();
        // Without a VIP group, the play button only shows this toast and starts nothing.
        assertEquals("您不是VIP", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());

        BackendServer.setGroup("bob", "2");
        // Group "2" lets bob play. He logs in again so the app reads his new group before the
        // screen is reopened.
        Screens.login("bob", "bob456");
        a = open(FilmDetailsActivity.class, 15).get();
        a.findViewById(R.id.play_btn).performClick();
        Intent play = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // 1001 is the same movie_type stored for film 14 in the collect test.
        assertEquals(1001, play.getIntExtra("type", 0));
        ProgramBean.DataBean.ListBean film = ((ProgramBean.DataBean) play.getSerializableExtra("data")).getList().get(0);
        assertEquals("远山来信", film.getVod_name());
        // The play url is a label, then "$", then a single http(s) URL ending in
        // media/vod/15/1.mp4, with no further "$" or "#" separators.
        assertTrue(film.getVod_play_url().matches("正片\\$https?://[^$#]*/media/vod/15/1\\.mp4"));
    }
}
