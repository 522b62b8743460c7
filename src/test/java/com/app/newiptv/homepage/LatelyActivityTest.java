/*
 * Tests for the recently watched and collected screen, which is fed in two ways: by opening and
 * collecting titles from the home page's hot list, and by writing records straight into
 * CacheDataPresenter with record. open launches LatelyActivity and sets the lately field that item
 * and assertOpens read, so it must follow any record calls. setUp resets Glide, so picture loads
 * left by earlier tests cannot block this one.
 */
package com.app.newiptv.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.HomePageActivity;
import com.app.newiptv.activity.LatelyActivity;
import com.app.newiptv.activity.SearchActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.bean.details.PlayDetailsBean;
import com.app.newiptv.utils.CacheDataPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LatelyActivityTest extends SettledTestBase {

    /**
     * The same cache the screen reads, so records written here appear once it opens.
     */
    private CacheDataPresenter cache;
    private LatelyActivity lately;

    @Before
    public void setUp() {
        HomePageActivityTest.freshGlide();
        cache = CacheDataPresenter.getPresenter(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsOpenedAndCollectedTitlesNewestFirstWithPictures() {
        HomePageActivity home = HomePageActivityTest.openHome();
        RecyclerView hots = (RecyclerView) home.findViewById(R.id.middle_recycle);
        // Waits until at least two hot items are laid out before clicking them by child index.
        assertTrue(Host.runUntil(() -> hots.getChildCount() >= 2, 10000));
        hots.getChildAt(0).performClick();
        // Opening a details screen and waiting for its name is what adds the title to the history;
        // the second title is also collected.
        details(Shadows.shadowOf(home).getNextStartedActivity());
        hots.getChildAt(1).performClick();
        details(Shadows.shadowOf(home).getNextStartedActivity()).findViewById(R.id.collection_btn).performClick();

        open();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis()));
        // Newest first: the series opened last leads, then the film with today's date under its
        // name; the collected list holds only the series.
        assertEquals(Collections.singletonList("长安风云"), Host.texts(item(R.id.lately_rv, 0)));
        assertEquals(Arrays.asList("星河彼岸", today), Host.texts(item(R.id.lately_rv, 1)));
        assertEquals(Collections.singletonList("长安风云"), Host.texts(item(R.id.collect_rv, 0)));
        assertTrue("pictures shown", Host.runUntil(() -> picture(item(R.id.lately_rv, 0), R.id.lately_image)
                && picture(item(R.id.lately_rv, 1), R.id.lately_image) && picture(item(R.id.collect_rv, 0), R.id.film_img), 10000));

        // Each row reopens its own kind of screen: series rows go to SitcomActivity with id 19,
        // film rows to FilmDetailsActivity with id 13.
        assertOpens(item(R.id.lately_rv, 0), SitcomActivity.class, 19);
        assertOpens(item(R.id.lately_rv, 1), FilmDetailsActivity.class, 13);
        assertOpens(item(R.id.collect_rv, 0), SitcomActivity.class, 19);

        String clock = ((TextView) lately.findViewById(R.id.timer_view)).getText().toString();
        assertTrue(clock, clock.matches("\\d\\d:\\d\\d"));
        lately.findViewById(R.id.search_btn).performClick();
        assertEquals(SearchActivity.class.getName(),
                Shadows.shadowOf(lately).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordingAgainMovesToFrontAndLongHistoryKeepsTheNewest() {
        // Twenty records, then a new id 21 and a repeat of id 15. The repeat moves to the front
        // instead of being added twice, and the oldest drop out, leaving 11 rows: 15, 21, 20 down
        // to 16, then 14 down to 11. So position 6 is 16, and position 7 skips to 14.
        for (int id = 1; id <= 20; id++) {
            record(id, "片" + id, 1, "record_data");
        }
        record(21, "片21", 1, "record_data");
        record(15, "片15", 1, "record_data");
        open();
        RecyclerView list = (RecyclerView) lately.findViewById(R.id.lately_rv);
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("片15", Host.texts(item(R.id.lately_rv, 0)).get(0));
        assertEquals("片21", Host.texts(item(R.id.lately_rv, 1)).get(0));
        assertEquals("片20", Host.texts(item(R.id.lately_rv, 2)).get(0));
        assertEquals("片16", Host.texts(item(R.id.lately_rv, 6)).get(0));
        assertEquals("片14", Host.texts(item(R.id.lately_rv, 7)).get(0));
        assertEquals("片11", Host.texts(item(R.id.lately_rv, 10)).get(0));
    }

    @Test
    public void clockStopsWithTheScreen() {
        // setup runs the full start-up, after which the clock handler already holds a message with
        // what 0; after pause, stop and destroy it holds none.
        ActivityController<LatelyActivity> c = Robolectric.buildActivity(LatelyActivity.class).setup();
        // Reads the private field named handler.
        Handler clock = ReflectionHelpers.getField(c.get(), "handler");
        assertTrue(clock.hasMessages(0));
        c.pause().stop().destroy();
        assertFalse(clock.hasMessages(0));
    }

    private void record(int id, String name, int episodes, String key) {
        PlayDetailsBean bean = new PlayDetailsBean();
        bean.setId(id);
        bean.setName(name);
        bean.setTotal_episode(episodes);
        // The image path is built from the id, so each record points at its own picture.
        bean.setImage("/files/pic/" + id + ".png");
        cache.cacheRecord(bean, key, 10);
    }

    /** Opens the detail screen the intent names and waits for its details. */
    private static Activity details(Intent intent) {
        Activity screen = Host.launch(intent);
        TextView name = (TextView) screen.findViewById(R.id.film_name);
        // Details load over the network, so the screen counts as ready once film_name has any
        // text.
        assertTrue("details shown", Host.runUntil(() -> name.length() > 0, 10000));
        return screen;
    }

    private static boolean picture(View item, int image) {
        return ((ImageView) item.findViewById(image)).getDrawable() != null;
    }

    private void open() {
        lately = Host.launch(new Intent(RuntimeEnvironment.getApplication(), LatelyActivity.class));
        // Lets the lists fill from the cache before any rows are read.
        Host.run(100);
    }

    private void assertOpens(View item, Class<?> screen, int id) {
        item.performClick();
        Intent started = Shadows.shadowOf(lately).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getBundleExtra("bundle").getInt("id"));
    }

    private View item(int list, int position) {
        RecyclerView rv = (RecyclerView) lately.findViewById(list);
        rv.scrollToPosition(position);
        Host.runUntil(() -> rv.findViewHolderForAdapterPosition(position) != null, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
