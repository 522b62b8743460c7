/*
 * Plays films and series end to end. play makes a user VIP, logs in, opens a details screen for an
 * id and presses play, and the player it starts is launched with Host. Key helpers send
 * remote-control events, reflection reads the URL held by the video view, and back opens the exit
 * screen the player asks for, keeping that request in exitRequest so the result reaches the same
 * player. one reads a single row from the app's databases to check the watch records and episode
 * lists written on exit and on each new episode.
 */
package com.app.newiptv.player;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.Screens;
import com.app.newiptv.activity.ExitActivity;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.helper.MySQLiteOpenHelper;
import com.app.newiptv.helper.MySitcomIndexOpenHelper;
import com.app.newiptv.view.LoadingView;
import com.dueeeke.videoplayer.player.VideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;
import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest extends SettledTestBase {
    /**
     * Overwritten by every back call, so each exit screen's result must be delivered before the
     * next back.
     */
    private Intent exitRequest;

    @After
    public void noVip() {
        // Undoes the group play sets, so later tests do not meet this user as VIP.
        BackendServer.setGroup("bob", null);
    }

    /** A VIP user presses play on the detail screen; returns the intent it starts. */
    static Intent play(Class<? extends Activity> screen, int id) {
        // Set before logging in, so the signed-in session sees the user as VIP.
        BackendServer.setGroup("bob", "2");
        Screens.login("bob", "bob456");
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        // Details screens read the id from a Bundle held in the extra named bundle.
        Activity details = Host.launch(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bundle", bundle));
        assertTrue("details shown", Host.runUntil(() -> ((TextView) details.findViewById(R.id.film_name)).length() > 0, 20000));
        details.findViewById(R.id.play_btn).performClick();
        // Null if pressing play started nothing.
        return Shadows.shadowOf(details).getNextStartedActivity();
    }

    static void key(Activity a, int action, int code) {
        a.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /** Holds a seek key for a second (one step) after a first press that shows the bar. */
    static void seek(PlayerActivity p, int code) {
        // The first press and release only show the bar; the second press, held for 1000 ms, is
        // the seek. In the film test it moves play from 30 s to 40 s, so one step is 10 s.
        key(p, KeyEvent.ACTION_DOWN, code);
        Host.advance(10);
        key(p, KeyEvent.ACTION_UP, code);
        Host.advance(10);
        key(p, KeyEvent.ACTION_DOWN, code);
        Host.advance(1000);
        key(p, KeyEvent.ACTION_UP, code);
        Host.advance(10);
    }

    static VideoView video(PlayerActivity p) {
        return p.findViewById(R.id.player);
    }

    static String url(PlayerActivity p) throws Exception {
        // mUrl is private in VideoView, so it is read through reflection.
        Field f = VideoView.class.getDeclaredField("mUrl");
        f.setAccessible(true);
        return (String) f.get(video(p));
    }

    static String time(PlayerActivity p) {
        return ((TextView) p.findViewById(R.id.current_tiem)).getText().toString();
    }

    static List<String> texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    ExitActivity back(PlayerActivity p) {
        // Back does not finish the player; it asks for the exit screen with a result request,
        // which is launched and returned.
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        exitRequest = Shadows.shadowOf(p).getNextStartedActivityForResult().intent;
        return Host.launch(exitRequest);
    }

    static String one(String sql) {
        // Chosen by a case-sensitive match on SitcomIndex, so a RecodeCollect query that names the
        // column sitcom_index still goes to MySQLiteOpenHelper.
        try (Cursor c = (sql.contains("SitcomIndex") ? MySitcomIndexOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadInstance()
                : MySQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadInstance()).rawQuery(sql, null)) {
            // Fails with the query as its message when no row matches; only the first row is read.
            assertTrue(sql, c.moveToFirst());
            // Columns are joined with single spaces, so "0 1001 1 1" reads as type 0, movie_type
            // 1001, movie_id 1 and a true closeness test.
            StringBuilder row = new StringBuilder(c.getString(0));
            for (int i = 1; i < c.getColumnCount(); i++) {
                row.append(' ').append(c.getString(i));
            }
            return row.toString();
        }
    }

    @Test
    public void filmPlaysSeeksPausesEndsAndExitsWithRecord() throws Exception {
        Intent intent = play(FilmDetailsActivity.class, 1);
        PlayerActivity p = Host.launch(intent);
        assertTrue(url(p), url(p).endsWith("/media/vod/1/1.mp4"));
        assertTrue(texts(p).containsAll(Arrays.asList("烈火行动", "导演：马骏      演员：王强,刘洋",
                "《烈火行动》的剧情简介。", "00:00:00", "00:02:00")));
        // The bar's max is in milliseconds: 120000 matches the 00:02:00 label.
        assertEquals(120000, ((SeekBar) p.findViewById(R.id.seek_bar)).getMax());

        Host.advance(30000);
        long started = System.nanoTime();
        seek(p, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The seek must finish in under 2 s of real time, so the one-second hold runs on the test
        // clock and does not stall the thread.
        assertTrue("the seek holds up the screen", System.nanoTime() - started < 2000000000L);
        assertEquals("00:00:40", time(p));
        assertEquals(40, video(p).getCurrentPosition() / 1000);

        // Centre toggles pause: while paused, the position holds still through 5 s of test clock,
        // and a second press hides the layout and resumes play.
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, p.findViewById(R.id.pause_layout).getVisibility());
        long paused = video(p).getCurrentPosition();
        Host.advance(5000);
        assertEquals(paused, video(p).getCurrentPosition());
        key(p, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, p.findViewById(R.id.pause_layout).getVisibility());
        Host.advance(2000);
        long at = video(p).getCurrentPosition();
        // Two seconds of clock after resuming should move play by about 2000 ms, with 500 ms of
        // slack for the frame ticks.
        assertTrue(at + " after " + paused, Math.abs(at - paused - 2000) < 500);

        ExitActivity e = back(p);
        RecyclerView row = e.findViewById(R.id.recommend_rv);
        assertTrue(Host.runUntil(() -> row.getChildCount() > 0, 20000));
        // A film gets no next-episode entry on the exit screen.
        assertFalse(texts(e).contains("下一集"));
        row.getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(e).getNextStartedActivity();
        assertEquals(SitcomActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(22, opened.getBundleExtra("bundle").getInt("id"));

        e.findViewById(R.id.middle_sure).performClick();
        // Confirm on the exit screen makes the player finish and write a record holding the
        // position taken before back, within 500 ms.
        Host.deliverResult(p, exitRequest, e);
        assertTrue(p.isFinishing());
        assertEquals("0 1001 1 1", one("select type, movie_type, movie_id, abs(play_time - " + at + ") < 500 from RecodeCollect where name='烈火行动'"));

        // The same intent, run to the end of the clip, ends with the player finishing by itself.
        PlayerActivity again = Host.launch(intent);
        Host.advance(VideoView.DURATION_MS);
        assertTrue(again.isFinishing());
    }

    @Test
    public void seriesPlaysOnNextEpisodesAndExitsWithRecord() throws Exception {
        PlayerActivity p = Host.launch(play(SitcomActivity.class, 21));
        assertTrue(url(p), url(p).endsWith("/media/vod/21/1.mp4"));
        assertTrue(texts(p).contains("城市之光"));
        Host.advance(50000);
        seek(p, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("00:00:40", time(p));
        assertEquals(40, video(p).getCurrentPosition() / 1000);

        // Running on from 40 s to the clip's end moves to episode 2. That toasts the episode and
        // appends it to the SitcomIndex list, which keeps each played episode in order.
        Host.advance(VideoView.DURATION_MS - 40000);
        assertTrue(url(p), url(p).endsWith("/media/vod/21/2.mp4"));
        assertEquals("播放第2集", ShadowToast.getTextOfLatestToast());
        assertEquals("第1集,第2集,", one("select sitcom_index from SitcomIndex where name='城市之光'"));

        ExitActivity e = back(p);
        assertTrue(texts(e).contains("下一集"));
        e.findViewById(R.id.next_tel).performClick();
        // This result goes in through receiveResult with the exit screen's code and no data
        // intent; choosing the next episode shows the loading view until the next 10 ms tick, then
        // plays file 3.
        Shadows.shadowOf(p).receiveResult(exitRequest, Shadows.shadowOf(e).getResultCode(), null);
        assertEquals(View.VISIBLE, loading(p).getVisibility());
        Host.advance(10);
        assertEquals(View.GONE, loading(p).getVisibility());
        assertTrue(url(p), url(p).endsWith("/media/vod/21/3.mp4"));
        assertEquals("第1集,第2集,第3集,", one("select sitcom_index from SitcomIndex where name='城市之光'"));

        Host.advance(20000);
        e = back(p);
        // Cancel on the exit screen leaves the player open and still playing.
        e.findViewById(R.id.right_cancel).performClick();
        Host.deliverResult(p, exitRequest, e);
        assertFalse(p.isFinishing());
        assertTrue(video(p).isPlaying());

        long at = video(p).getCurrentPosition();
        e = back(p);
        e.findViewById(R.id.middle_sure).performClick();
        Host.deliverResult(p, exitRequest, e);
        assertTrue(p.isFinishing());
        // Episode 3 is recorded as sitcom_index 2, so the stored index is zero-based.
        assertEquals("0 1000 21 2 1", one("select type, movie_type, movie_id, sitcom_index, abs(play_time - " + at
                + ") < 500 from RecodeCollect where name='城市之光'"));
    }

    /**
     * Looks only at direct children of the content root, and fails the test instead of returning
     * null.
     */
    static View loading(PlayerActivity p) {
        ViewGroup content = p.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LoadingView) {
                return content.getChildAt(i);
            }
        }
        throw new AssertionError("no loading view");
    }

    /** A watch record resumes its episode at its time; play goes on from that episode, not the first. */
    @Test
    public void resumedEpisodeCarriesOnFromItsOwnPlace() throws Exception {
        // As a watch record would, sitcom_index 2 with play_time 30000 resumes file 3.mp4 at 30 s,
        // matching the zero-based index.
        Intent record = play(SitcomActivity.class, 25).putExtra("play_time", 30000).putExtra("sitcom_index", 2);
        PlayerActivity p = Host.launch(record);
        assertTrue(url(p), url(p).endsWith("/media/vod/25/3.mp4"));
        assertEquals(30, video(p).getCurrentPosition() / 1000);

        // Each frame drawn also moves the test clock (15 ms), so the wait counts from where playback stands.
        Host.advance(VideoView.DURATION_MS - video(p).getCurrentPosition() + 1200);
        assertTrue(url(p), url(p).endsWith("/media/vod/25/4.mp4"));
        // The 1200 ms past the end leaves the next file about a second in.
        assertEquals(1, video(p).getCurrentPosition() / 1000);

        ExitActivity e = back(p);
        e.findViewById(R.id.next_tel).performClick();
        Host.deliverResult(p, exitRequest, e);
        // On the last episode, asking for the next one only toasts that there are no more.
        assertEquals("已经是最后一集了", ShadowToast.getTextOfLatestToast());
        e = back(p);
        e.findViewById(R.id.middle_sure).performClick();
        Host.deliverResult(p, exitRequest, e);
        // The record holds the zero-based index 3 for file 4.mp4, and the exit position in whole
        // seconds.
        assertEquals("3 1", one("select sitcom_index, play_time / 1000 from RecodeCollect where name='声动之夜'"));
    }
}
