/*
 * Exercises the film list screen opened from a home tile. Categories switch with up and down, the
 * grid pages with page buttons, and tiles open details or search. inFlight counts the calls still
 * running or queued on the OkHttpUtils client, so the test can wait for answers to arrive before
 * draining the main looper. The key helper sends a down and an up and runs 200 ms of clock so each
 * press is handled before the next.
 */
package com.app.newiptv.vod;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.home.SplashHomeActivityTest;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.SearchActivity;
import com.app.newiptv.activity.VodActivity;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lzy.okhttputils.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VodActivityTest extends SettledTestBase {

    private static String header(Activity a) {
        return ((TextView) a.findViewById(R.id.text_allmovie)).getText().toString();
    }

    private static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Host.run(200);
    }

    private static int inFlight() {
        // OkHttp clients built from one builder share its dispatcher, so this fresh client counts
        // the calls of every client built the same way.
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClientBuilder().build().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount();
    }

    @Test
    public void homeBlockListsPagesAndOpens() throws Exception {
        Activity home = SplashHomeActivityTest.home("alice", "alice123");
        home.findViewById(R.id.view10).performClick();
        VodActivity vod = Host.launch(Shadows.shadowOf(home).getNextStartedActivity());
        RecyclerView grid = vod.findViewById(R.id.vod_recycle_view);

        assertTrue(Host.runUntil(() -> header(vod).equals("共3影片(热门)"), 10000));
        assertEquals("[热门, 动作, 喜剧]", Host.texts(vod.findViewById(R.id.vod_recycle)).toString());
        // Up from the first category wraps to the last, 喜剧 with 3 films; two downs wrap back
        // through 热门 to 动作, which has 10.
        key(vod, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(Host.runUntil(() -> header(vod).equals("共3影片(喜剧)"), 10000));
        key(vod, KeyEvent.KEYCODE_DPAD_DOWN);
        key(vod, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(Host.runUntil(() -> header(vod).equals("共10影片(动作)"), 10000));
        assertEquals("1/10", ((TextView) vod.findViewById(R.id.select_position)).getText().toString());
        // Ten films over two pages, with the last two on the second, leaves eight on the first.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        vod.findViewById(R.id.page_down).performClick();
        assertTrue(Host.runUntil(() -> Host.texts(grid).toString().equals("[天际猎手, 无声战场]"), 10000));
        // Header plus grid texts fingerprint a whole page, and are compared at the end with what
        // shows after the racing page requests.
        String second = header(vod) + Host.texts(grid);
        vod.findViewById(R.id.page_up_bottom).performClick();
        // The 新 entries are the new-item marks of the tiles that carry them.
        assertTrue(Host.runUntil(() -> Host.texts(grid).toString().startsWith("[新, 烈火行动, 新, 暗夜追踪, 雷霆突击,"), 10000));
        String first = header(vod) + Host.texts(grid);
        vod.findViewById(R.id.page_up).performClick();
        // page_up on the first page keeps page at 1.
        assertEquals(1, vod.page);
        ImageView picture = grid.getChildAt(0).findViewById(R.id.iv_movie_world);
        assertTrue(Host.runUntil(() -> picture.getDrawable() instanceof GlideBitmapDrawable, 10000));

        grid.getChildAt(1).performClick();
        Intent film = Shadows.shadowOf(vod).getNextStartedActivity();
        assertEquals(FilmDetailsActivity.class.getName(), film.getComponent().getClassName());
        assertEquals(2, film.getBundleExtra("bundle").getInt("id"));

        // a tile that showed a new item, bound to one that is not new as the grid does when it recycles
        RecyclerView.ViewHolder tile = grid.getChildViewHolder(grid.getChildAt(0));
        // Recycled tiles keep their old view state, so binding position 2, a film that is not new,
        // must hide the mark again.
        grid.getAdapter().bindViewHolder(tile, 2);
        assertEquals(View.GONE, tile.itemView.findViewById(R.id.vod_item_new).getVisibility());

        // paging down and up at once, both answers in before the screen handles either: one whole page shows
        Host.runUntil(() -> inFlight() == 0, 10000);
        vod.findViewById(R.id.page_down).performClick();
        vod.findViewById(R.id.page_up).performClick();
        for (int asked = 0; asked < 2; asked++) {   // each page is asked twice, the second time on the first answer
            // Waits in real time, up to 10 s, for every answer to arrive before the looper lets
            // the screen handle any of them.
            for (long end = System.currentTimeMillis() + 10000; inFlight() > 0 && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Host.run(200);
        String shown = header(vod) + Host.texts(grid);
        // Either page may win, but the header and the grid must come from the same one.
        assertTrue(shown, shown.equals(first) || shown.equals(second));
        vod.findViewById(R.id.serch_item).performClick();
        assertEquals(SearchActivity.class.getName(),
                Shadows.shadowOf(vod).getNextStartedActivity().getComponent().getClassName());

        key(vod, KeyEvent.KEYCODE_BACK);
        // Back finishes the screen and leaves the static focusPosition at 0 for the next list
        // screen.
        assertTrue(vod.isFinishing());
        assertEquals(0, VodActivity.focusPosition);
    }
}
