/*
 * Live TV tests. Each one starts PlayerActivity with type 1004 and a channel id through live and
 * shown, then drives it with key events that key sends as a down and up pair, and reads the
 * screen, the player state, toasts and the stored last channel. Host.advance moves the clock so
 * that delayed work falls due, such as banner hiding, digit entry and overlay auto-hide.
 * freshProcess signs in and empties the channel list cache, the guide cache and the favourites
 * table, so no test sees another test's channels or favourites. The two proxy-based tests drive
 * AllChannelsPresenter and PlayerPresneter directly, without the screen.
 */
package com.app.newiptv.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.Screens;
import com.app.newiptv.activity.ExitActivity;
import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.bean.allchannels.Program;
import com.app.newiptv.presenter.AllChannelsPresenter;
import com.app.newiptv.presenter.PlayerPresneter;
import com.app.newiptv.utils.CacheDataPresenter;
import com.app.newiptv.utils.greendao.DbService;
import com.app.newiptv.utils.greendao.GreenDaoManager;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Live TV as the home page starts it: type 1004 with the channel id, on a fresh channel cache. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest extends SettledTestBase {

    @Before
    public void freshProcess() {
        Screens.login("alice", "alice123");
        CacheDataPresenter cache = CacheDataPresenter.getPresenter(RuntimeEnvironment.getApplication());
        // Clears the cached channel list and every cached guide, and deletes all PROGRAM_DB rows,
        // where collected channels are kept, because the favourites test below reads those rows
        // back.
        cache.setListContent(null);
        cache.getEpgCache().clear();
        GreenDaoManager.getInstance().getSession().delete("PROGRAM_DB", null, null);
    }

    @Test
    public void playsChannelShowsGuideAndSwitchesByKeyAndNumber() {
        // Channel id 11 shows as number 1, and after 3000 ms the number is gone from the banner.
        PlayerActivity p = startLive(11);
        assertEquals("1", text(p, R.id.live_number));
        assertEquals("综合频道", text(p, R.id.live_name));
        assertEquals("当前播放：午间剧场", text(p, R.id.live_current_text));
        assertEquals("稍后播放：综艺晚会", text(p, R.id.live_play_later));
        Host.advance(3000);
        assertEquals(View.GONE, p.findViewById(R.id.live_number).getVisibility());

        // UP moves to channel 12 and DOWN goes back to 11; each switch is written to the channel
        // preference that lastChannel reads, and the 500 ms advance lets the switch take effect.
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        Host.advance(500);
        assertTrue(Host.runUntil(() -> "新闻频道".equals(text(p, R.id.live_name)), 5000));
        assertEquals(12, lastChannel(p));
        key(p, KeyEvent.KEYCODE_DPAD_DOWN);
        Host.advance(500);
        assertEquals(11, lastChannel(p));

        // Digit 5 shows at once and switches to channel 15 after 2000 ms; digit 9 has no channel,
        // so a toast shows and channel 15 stays.
        key(p, KeyEvent.KEYCODE_5);
        assertEquals("5", text(p, R.id.live_number));
        Host.advance(2000);
        assertEquals(15, lastChannel(p));
        key(p, KeyEvent.KEYCODE_9);
        Host.advance(2000);
        assertEquals("暂无节目", ShadowToast.getTextOfLatestToast());
        assertEquals(15, lastChannel(p));
    }

    @Test
    public void overlayPlaysChannelAndCatchUpAndHidesItself() {
        PlayerActivity p = startLive(11);
        // The overlay has three lists: categories, the channels of the first category, and the
        // current channel's guide, where each title follows a label for catch-up, live or booking.
        openOverlay(p);
        assertEquals(Arrays.asList("央视", "卫视", "高清"), Host.texts(p.findViewById(R.id.one_stage_rv)));
        assertEquals(Arrays.asList("综合频道", "新闻频道", "体育频道", "电影频道"),
                Host.texts(p.findViewById(R.id.two_stage_rv)));
        List<String> guide = Host.texts(p.findViewById(R.id.three_stage_rv));
        assertEquals(Arrays.asList("回看", "早间新闻"), guide.subList(0, 2));
        assertEquals(Arrays.asList("直播", "午间剧场"), guide.subList(10, 12));
        assertEquals(Arrays.asList("预约", "综艺晚会"), guide.subList(15, 17));

        // DOWN then OK in the channel list plays the next channel and clears the overlay.
        key(p, KeyEvent.KEYCODE_DPAD_DOWN);
        Host.advance(300);
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        Host.advance(100);
        assertTrue(Host.runUntil(() -> "新闻频道".equals(text(p, R.id.live_name)) && playing(p), 5000));
        assertEquals(12, lastChannel(p));
        assertEquals(0, overlay(p).getChildCount());

        Host.advance(1000);
        openOverlay(p);
        // Left alone, the overlay clears itself within 6000 ms.
        Host.advance(6000);
        assertEquals(0, overlay(p).getChildCount());

        Host.advance(1000);
        openOverlay(p);
        // RIGHT moves focus into the guide, and OK on the highlighted programme plays it as
        // catch-up: the seek bar shows with a total of 00:02:00 and the overlay clears.
        key(p, KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.advance(300);
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Host.runUntil(() -> playing(p), 5000));
        assertEquals(View.VISIBLE, p.findViewById(R.id.seek_layout).getVisibility());
        assertEquals("00:02:00", text(p, R.id.all_tiem));
        assertEquals(0, overlay(p).getChildCount());

        // OK (the focused seek bar leaves ENTER to the screen) and a channel chosen after the catch-up
        // plays live: the seek bar goes, keys switch channels again
        Host.advance(1000);
        key(p, KeyEvent.KEYCODE_ENTER);
        awaitOverlay(p);
        key(p, KeyEvent.KEYCODE_DPAD_DOWN);
        Host.advance(300);
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(Host.runUntil(() -> "体育频道".equals(text(p, R.id.live_name)) && playing(p), 5000));
        // Playing a channel after catch-up hides the seek bar again, and DOWN from the sports
        // channel goes to 12, so channel keys work once more.
        assertEquals(View.INVISIBLE, p.findViewById(R.id.seek_layout).getVisibility());
        key(p, KeyEvent.KEYCODE_DPAD_DOWN);
        Host.advance(500);
        assertEquals(12, lastChannel(p));
        key(p, KeyEvent.KEYCODE_5);
        Host.advance(2000);
        assertEquals(15, lastChannel(p));
    }

    @Test
    public void futureProgrammeHasNoCatchUp() {
        PlayerActivity p = startLive(11);
        openOverlay(p);
        key(p, KeyEvent.KEYCODE_DPAD_RIGHT);
        Host.advance(300);
        // UP moves the guide highlight onto a later programme, and this first OK comes before the
        // 300 ms move has landed.
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        // OK before the highlight lands chooses nothing
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, overlay(p).getChildCount());
        Host.advance(300);
        // After the move lands, OK on a programme not yet aired only shows a toast, and the
        // overlay stays.
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("不支持回看", ShadowToast.getTextOfLatestToast());
        assertEquals(1, overlay(p).getChildCount());
    }

    @Test
    public void backCollectsChannelContinuesAndFavouritesListIt() {
        PlayerActivity p = startLive(11);
        // Switching to 12 first makes the collected channel differ from the start channel.
        key(p, KeyEvent.KEYCODE_DPAD_UP);
        Host.advance(500);
        // BACK asks ExitActivity for a result with playType 1002, and for that type the dialog
        // shows live_layout with its collect and continue buttons.
        ShadowActivity.IntentForResult exit = back(p);
        assertEquals(1002, exit.intent.getIntExtra("playType", 0));
        ExitActivity dialog = Host.launch(exit.intent);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.live_layout).getVisibility());
        dialog.findViewById(R.id.collect_button).performClick();
        Host.run(200);
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        // The first favourites row carries channel id 12.
        assertEquals(12L, (long) DbService.getInstance().loadProgramAllNote().get(0).getId());
        dialog.findViewById(R.id.continue_button).performClick();
        // Hands the dialog's result back to the player; continue leaves it open and playing.
        Host.deliverResult(p, exit.intent, dialog);
        assertFalse(p.isFinishing());
        assertTrue(playing(p));

        // Clearing the cached channel list makes the next player build its categories again, now
        // with the favourites category.
        CacheDataPresenter.getPresenter(p).setListContent(null);
        PlayerActivity next = startLive(11);
        openOverlay(next);
        assertEquals(Arrays.asList("央视", "卫视", "高清", "我的收藏"), Host.texts(next.findViewById(R.id.one_stage_rv)));
        // LEFT moves to the categories, and three DOWN presses reach the fourth one, favourites,
        // which lists only the collected channel.
        key(next, KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 3; i++) {
            key(next, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        Host.advance(300);
        assertEquals(Arrays.asList("新闻频道"), Host.texts(next.findViewById(R.id.two_stage_rv)));
    }

    @Test
    public void exitFromLiveLeavesThePlayer() {
        PlayerActivity p = startLive(11);
        ShadowActivity.IntentForResult exit = back(p);
        ExitActivity dialog = Host.launch(exit.intent);
        dialog.findViewById(R.id.exit_button).performClick();
        Host.deliverResult(p, exit.intent, dialog);
        // Exit closes the player.
        assertTrue(p.isFinishing());
    }

    /** Home key while the overlay shows: its hide falls due after the screen saved its state; back, the channel plays on. */
    @Test
    public void homeKeyWithOverlayShownThenBackPlaysOn() {
        ActivityController<PlayerActivity> home = Robolectric.buildActivity(PlayerActivity.class, live(11)).setup();
        PlayerActivity p = shown(home.get());
        openOverlay(p);
        // State is saved while the player is stopped, so the overlay's hide falls due after
        // onSaveInstanceState; it must still clear the overlay, and playback stays stopped until
        // restart and resume.
        home.pause().stop().saveInstanceState(new Bundle());
        Host.advance(6000);
        assertEquals(0, overlay(p).getChildCount());
        assertFalse(playing(p));
        home.restart().resume();
        assertTrue(Host.runUntil(() -> playing(p), 5000));
    }

    /** The overlay's guide from the cache offers catch-up at once; an answer for a channel left behind is not shown for the next. */
    @Test
    public void overlayGuideKeepsToItsChannel() throws Exception {
        PlayerActivity p = startLive(11);
        List<String> titles = new ArrayList<>();
        AllChannelsPresenter guide = new AllChannelsPresenter(p);
        // One proxy serves as the callback and both view holders. onProgramCompleted binds the
        // first guide row back through the presenter, setTitleText records each title, and every
        // other call returns null.
        Object view = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{AllChannelsPresenter.Callback.class,
                AllChannelsPresenter.AllChannelsViewHolder.class, AllChannelsPresenter.ProgramViewHolder.class}, (self, m, args) -> {
            if (m.getName().equals("onProgramCompleted")) {
                guide.onBindProgram((AllChannelsPresenter.ProgramViewHolder) self, 0);
            } else if (m.getName().equals("setTitleText")) {
                titles.add((String) args[0]);
            }
            return null;
        });
        // The first channel of the first category is channel 11, and its guide comes from the
        // cache, so its title and catch-up URL are there before any network answer.
        guide.setDisplayed(true);
        guide.onBindAllChannels((AllChannelsPresenter.AllChannelsViewHolder) view);
        guide.loadItem(new Bundle(), (AllChannelsPresenter.Callback) view);
        guide.loadChannels(0);
        guide.loadProgram(0);
        assertEquals(Arrays.asList("早间新闻"), titles);
        assertTrue(guide.toPlayTvodProgram(0).getString("reviewUrl").contains("/media/review/11.m3u8?begin="));

        Thread.sleep(1000); // channel 11's own answer arrives meanwhile and waits on the main looper
        titles.clear();
        // After switching to the second channel only channel 12's title may appear, not the late
        // answer for channel 11, and the catch-up URL now names channel 12.
        guide.loadProgram(1);
        assertTrue(Host.runUntil(() -> titles.contains("新闻直播间"), 5000));
        assertEquals(Arrays.asList("新闻直播间"), titles);
        assertTrue(guide.toPlayTvodProgram(0).getString("reviewUrl").contains("/media/review/12.m3u8?begin="));
    }

    /** After a guide with a programme on now, a guide with none on now names none as playing. */
    @Test
    public void bannerNamesNoProgrammeWhenNoneIsOn() {
        // Times are in seconds. Channel 98 starts at now-3600: A runs until now-1800 and B until
        // now+1800, so B is on now. Channel 99 starts at now-7200: C runs until now-5400 and D
        // until now-1800, so nothing is on now.
        long now = System.currentTimeMillis() / 1000;
        CacheDataPresenter.getPresenter(RuntimeEnvironment.getApplication()).getEpgCache().put("98", guide(98, now - 3600, "A", "B"));
        CacheDataPresenter.getPresenter(RuntimeEnvironment.getApplication()).getEpgCache().put("99", guide(99, now - 7200, "C", "D"));
        List<String> playing = new ArrayList<>();
        PlayerPresneter.ItemViewHolder banner = (PlayerPresneter.ItemViewHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerPresneter.ItemViewHolder.class}, (self, m, args) -> {
                    if (m.getName().equals("setCurrentPlay")) {
                        playing.add((String) args[0]);
                    }
                    return null;
                });
        PlayerPresneter presenter = new PlayerPresneter(RuntimeEnvironment.getApplication());
        // The callback binds the banner whenever a play URL result arrives, so each load can
        // report a programme through setCurrentPlay.
        presenter.setCallback(new PlayerPresneter.Callback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onPlayerUrlCompleted(PlayerPresneter presneter, int status) {
                presneter.onBindMovieView(banner, status);
            }
        });
        presenter.setDisplayed(true);
        presenter.loadVodItem(98);
        presenter.loadVodItem(99);
        // Only channel 98 reports; the load of 99 makes no setCurrentPlay call, so B is not
        // carried over.
        assertEquals(Arrays.asList("当前播放：B"), playing);
    }

    /** A channel whose guide runs from the given time: half an hour, then an hour. */
    private static Program guide(int id, long start, String first, String second) {
        // Times are strings of Unix seconds: the first programme runs from start to start+1800,
        // the second from start+1800 to start+5400.
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"x\",\"epg\":[{\"starttime\":\"" + start + "\",\"endtime\":\"" + (start + 1800)
                + "\",\"title\":\"" + first + "\"},{\"starttime\":\"" + (start + 1800) + "\",\"endtime\":\"" + (start + 5400)
                + "\",\"title\":\"" + second + "\"}]}", Program.class);
    }

    private static Intent live(int id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class);
        i.putExtra("type", 1004);
        i.putExtra("index", id);
        return i;
    }

    private static PlayerActivity startLive(int id) {
        return shown(Host.launch(live(id)));
    }

    private static PlayerActivity shown(PlayerActivity p) {
        // A channel counts as shown once the video plays and the current-programme line has text,
        // within 10000 ms.
        assertTrue("channel plays", Host.runUntil(() -> playing(p) && text(p, R.id.live_current_text).length() > 0, 10000));
        return p;
    }

    private static void openOverlay(PlayerActivity p) {
        key(p, KeyEvent.KEYCODE_DPAD_CENTER);
        awaitOverlay(p);
    }

    private static void awaitOverlay(PlayerActivity p) {
        // Each poll advances the clock 50 ms until the guide list has any text.
        assertTrue("guide listed", Host.runUntil(() -> {
            Host.advance(50);
            return Host.texts(p.findViewById(R.id.three_stage_rv)).size() > 0;
        }, 5000));
        // The cached guide shows first; let the guide's network answer land before keys follow.
        Host.runUntil(() -> {
            Host.advance(20);
            return false;
        }, 500);
    }

    private static ShadowActivity.IntentForResult back(PlayerActivity p) {
        key(p, KeyEvent.KEYCODE_BACK);
        // Returns the activity started for a result by BACK, or null if BACK started none.
        return Shadows.shadowOf(p).getNextStartedActivityForResult();
    }

    private static ViewGroup overlay(Activity p) {
        return p.findViewById(R.id.channel_list);
    }

    private static void key(Activity a, int code) {
        // Sends both down and up, so handlers that act on either one see a full press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static boolean playing(PlayerActivity p) {
        VideoView v = p.findViewById(R.id.player);
        return v.isPlaying();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int lastChannel(Activity a) {
        // Last channel id the player saved, or 0 when none is stored.
        return a.getSharedPreferences("channel", Context.MODE_PRIVATE).getInt("id", 0);
    }
}
