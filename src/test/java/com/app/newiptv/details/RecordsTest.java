/*
 * Robolectric tests for the records and favourites list screen. Bob is set to group "2" before
 * each login and reset afterwards. Each test first works on the detail screens: it collects items,
 * and it plays items through watch, which moves simulated time so that a play position exists. It
 * then opens RecodeAndCollectActivity with type 1 for favourites or type 0 for watch records. The
 * checks cover the rows shown, deletion through the confirmation dialog, the RecodeCollect table
 * in save_object.db, and the intents that a row's play button starts.
 */
package com.app.newiptv.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.Screens;
import com.app.newiptv.activity.ExitActivity;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.activity.RecodeAndCollectActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.bean.ProgramBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;
import standin.host.Host;

import static com.app.newiptv.details.DetailScreens.open;
import static com.app.newiptv.details.DetailScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends SettledTestBase {

    /**
     * Runs before each test. The group is set before the login, so the session that Screens.login
     * opens already sees bob in group "2".
     */
    @Before
    public void fresh() {
        BackendServer.setGroup("bob", "2");
        Screens.login("bob", "bob456");
    }

    /**
     * Clears bob's group after each test, so the VIP group set in fresh does not reach later tests
     * that use the same backend.
     */
    @After
    public void noVip() {
        BackendServer.setGroup("bob", null);
    }

    /** Plays what the screen started for the given time, then leaves the player through its exit dialog. */
    private static void watch(Activity screen, long millis) {
        // Launches the player the detail screen asked for. Advancing by millis sets the position
        // that ends up in the records list; for example, 30000 is shown as "00:00:30".
        PlayerActivity player = Host.launch(Shadows.shadowOf(screen).getNextStartedActivity());
        Host.advance(millis);
        // Back does not finish the player by itself: it starts ExitActivity for a result. The test
        // launches that dialog, presses its confirm button and hands the result back, and only
        // then is the player finishing. The last one-second advance lets the posted work run
        // before the next screen reads the records.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowActivity.IntentForResult exit = Shadows.shadowOf(player).getNextStartedActivityForResult();
        ExitActivity dialog = Host.launch(exit.intent);
        dialog.findViewById(R.id.middle_sure).performClick();
        Host.deliverResult(player, exit.intent, dialog);
        assertTrue(player.isFinishing());
        Host.advance(1000);
    }

    private static RecodeAndCollectActivity list(int type) {
        // The type extra chooses the list: 1 shows favourites and 0 shows watch records, as the
        // tests use it. The 50 ms advance lets the list fill before it is read.
        RecodeAndCollectActivity a = Host.launch(new Intent(RuntimeEnvironment.getApplication(), RecodeAndCollectActivity.class).putExtra("type", type));
        Host.advance(50);
        return a;
    }

    private static List<List<String>> shown(RecodeAndCollectActivity a) {
        RecyclerView rv = a.findViewById(R.id.activity_recode_collect_recycle);
        Host.advance(50);
        List<List<String>> out = new ArrayList<>();
        // Only children currently attached to the RecyclerView are read, so a row scrolled out of
        // view would be missing from the result.
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(Host.texts(rv.getChildAt(i)));
        }
        return out;
    }

    private static void confirm(View button) {
        button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(d.getWindow().getDecorView()).contains("确定要删除这条记录吗？"));
        // getLatestDialog returns a plain Dialog, which may be a framework or a support
        // AlertDialog. Each kind has its own getButton, so the cast follows the actual class.
        View ok = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("确定", ((android.widget.TextView) ok).getText().toString());
        ok.performClick();
    }

    @Test
    public void listsShowWhatTheScreensWroteAndClear() {
        // Film 14 is collected and then watched for 30 s, while series 19 is only collected.
        // Favourites list the latest collection first, so series 19 is row 0 and film 14 is row 1.
        FilmDetailsActivity film = open(FilmDetailsActivity.class, 14).get();
        film.findViewById(R.id.collection_btn).performClick();
        film.findViewById(R.id.play_btn).performClick();
        watch(film, 30000);
        SitcomActivity series = open(SitcomActivity.class, 19).get();
        series.findViewById(R.id.collection_btn).performClick();

        RecodeAndCollectActivity favourites = list(1);
        List<List<String>> rows = shown(favourites);
        assertEquals(2, rows.size());
        assertEquals(Arrays.asList("长安风云", "王强,刘洋", "收藏时间"), rows.get(0).subList(0, 3));
        assertEquals(Arrays.asList("时光旅人", "陈静,赵磊", "收藏时间"), rows.get(1).subList(0, 3));
        // The fourth text of a favourites row is the collection time, in the form yyyy-MM-dd
        // HH:mm:ss.
        assertTrue(rows.get(1).get(3).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        RecodeAndCollectActivity records = list(0);
        // Only the film was watched, so the records list has it as row 0, played to 00:00:30.
        assertEquals(Arrays.asList("时光旅人", "陈静,赵磊", "播放至：", "00:00:30", "观看时间"), shown(records).get(0).subList(0, 5));

        // Clearing all favourites removes only the type-1 rows. The film's watch record stays in
        // the table as "0|时光旅人" until its own row is deleted, after which the table is empty.
        confirm(favourites.findViewById(R.id.activity_recode_collect_clear_all));
        assertEquals(Collections.emptyList(), shown(favourites));
        assertEquals(Collections.singletonList("0|时光旅人"), rows("save_object.db", "select type, name from RecodeCollect"));
        RecyclerView rv = records.findViewById(R.id.activity_recode_collect_recycle);
        confirm(rv.getChildAt(0).findViewById(R.id.item_recode_collect_delete));
        assertEquals(Collections.emptyList(), shown(records));
        assertEquals(Collections.emptyList(), rows("save_object.db", "select * from RecodeCollect"));
    }

    private static Intent press(RecodeAndCollectActivity a, int row) {
        // Earlier started activities are cleared so that the intent returned comes from this
        // click. The start is polled for up to 10 s, and the one-element array lets the lambda
        // hand the intent out.
        RecyclerView rv = a.findViewById(R.id.activity_recode_collect_recycle);
        Host.advance(50);
        ShadowActivity shadow = Shadows.shadowOf(a);
        shadow.clearNextStartedActivities();
        rv.getChildAt(row).findViewById(R.id.item_recode_collect_paly).performClick();
        Intent[] started = new Intent[1];
        assertTrue(Host.runUntil(() -> (started[0] = shadow.getNextStartedActivity()) != null, 10000));
        return started[0];
    }

    @Test
    public void rowsOpenTheirScreensAndResume() {
        // Film 15 is watched for 40 s. Series 21 is collected and its third cell, index 2, is
        // watched for 20 s. Film 13 is collected last, so favourites list film 13 first and series
        // 21 second.
        FilmDetailsActivity film = open(FilmDetailsActivity.class, 15).get();
        film.findViewById(R.id.play_btn).performClick();
        watch(film, 40000);
        SitcomActivity series = open(SitcomActivity.class, 21).get();
        series.findViewById(R.id.collection_btn).performClick();
        Host.advance(50);
        RecyclerView grid = series.findViewById(R.id.sitcom_rv);
        grid.getChildAt(2).performClick();
        watch(series, 20000);
        open(FilmDetailsActivity.class, 13).get().findViewById(R.id.collection_btn).performClick();

        RecodeAndCollectActivity favourites = list(1);
        Intent filmScreen = press(favourites, 0);
        assertEquals(FilmDetailsActivity.class.getName(), filmScreen.getComponent().getClassName());
        assertEquals(13, filmScreen.getBundleExtra("bundle").getInt("id"));
        Intent seriesScreen = press(favourites, 1);
        assertEquals(SitcomActivity.class.getName(), seriesScreen.getComponent().getClassName());
        assertEquals(21, seriesScreen.getBundleExtra("bundle").getInt("id"));

        RecodeAndCollectActivity records = list(0);
        // The records list puts the latest watch first. Row 0 replays the episode: type 1000,
        // sitcom_index 2, 20 s. Row 1 resumes film 15: type 1001, 40 s. Each intent carries the
        // program data with its title.
        Intent episode = press(records, 0);
        assertEquals(PlayerActivity.class.getName(), episode.getComponent().getClassName());
        assertEquals(1000, episode.getIntExtra("type", 0));
        assertEquals(2, episode.getIntExtra("sitcom_index", -1));
        assertEquals(20, episode.getIntExtra("play_time", -1) / 1000);
        assertEquals("城市之光", ((ProgramBean.DataBean) episode.getSerializableExtra("data")).getList().get(0).getVod_name());
        Intent resume = press(records, 1);
        assertEquals(1001, resume.getIntExtra("type", 0));
        assertEquals(40, resume.getIntExtra("play_time", -1) / 1000);
        assertEquals("远山来信", ((ProgramBean.DataBean) resume.getSerializableExtra("data")).getList().get(0).getVod_name());
    }
}
