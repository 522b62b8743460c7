/*
 * Drives the search screen with its on-screen keypad. With no text, ten results show in a
 * two-column grid. A digit key opens a popup of its letters, the d-pad picks one, back closes the
 * popup, and each picked letter narrows the results. The key helper sends a down and an up, then
 * advances the test clock 300 ms so each press is handled before the next check.
 */
package com.app.newiptv.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.home.SplashHomeActivityTest;
import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends SettledTestBase {

    private static void key(Activity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        Host.advance(300);
    }

    @Test
    public void typingNarrowsAndOpensResult() {
        Activity home = SplashHomeActivityTest.home("alice", "alice123");
        home.findViewById(R.id.activity_splash_search).performClick();
        SearchActivity search = Host.launch(Shadows.shadowOf(home).getNextStartedActivity());
        RecyclerView results = search.findViewById(R.id.search_result_rv);
        RecyclerView keys = search.findViewById(R.id.keyboard_rv);
        EditText text = search.findViewById(R.id.search_edt);
        // Both lists fill asynchronously, so the test waits for ten results and twelve keys.
        assertTrue(Host.runUntil(() -> results.getChildCount() == 10 && keys.getChildCount() == 12, 10000));
        assertEquals(2, ((GridLayoutManager) results.getLayoutManager()).getSpanCount());
        assertEquals("[我们的青春, 歌手之路, 时光旅人, 星际小队, 极光, 孤城守卫, 江湖夜雨, 远山来信, 钢铁防线, 星辰大海]",
                Host.texts(results).toString());

        ViewGroup screen = search.findViewById(R.id.activity_search);
        // Remembers the child count, so the popup is found as the next child added and its removal
        // can be checked.
        int views = screen.getChildCount();
        keys.getChildAt(4).performClick();          // 5: J K L
        // The popup's texts come in layout order, K, J, 5, L; right then picks L, and back closes
        // the popup, bringing the count back.
        assertEquals("[K, J, 5, L]", Host.texts(screen.getChildAt(views)).toString());
        key(search, KeyEvent.KEYCODE_DPAD_RIGHT);    // L
        key(search, KeyEvent.KEYCODE_BACK);
        assertEquals(views, screen.getChildCount());
        keys.getChildAt(7).performClick();          // 8: T U V
        key(search, KeyEvent.KEYCODE_DPAD_LEFT);     // T
        // Picks append in order, so the text is LT and one result is left.
        assertEquals("LT", text.getText().toString());
        assertTrue(Host.runUntil(() -> Host.texts(results).toString().equals("[雷霆突击]"), 10000));
        key(search, KeyEvent.KEYCODE_BACK);

        results.getChildAt(0).performClick();
        Intent film = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(FilmDetailsActivity.class.getName(), film.getComponent().getClassName());
        // The only remaining result opens film details for id 3.
        assertEquals(3, film.getBundleExtra("bundle").getInt("id"));

        // Delete drops the last letter, leaving L with seven matches; clear empties the text and
        // all ten return.
        keys.getChildAt(11).performClick();         // delete
        assertEquals("L", text.getText().toString());
        assertTrue(Host.runUntil(() -> results.getChildCount() == 7, 10000));
        keys.getChildAt(9).performClick();          // clear
        assertEquals("", text.getText().toString());
        assertTrue(Host.runUntil(() -> results.getChildCount() == 10, 10000));
    }
}
