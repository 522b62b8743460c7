/*
 * Follows the VIP block from home: tile view8 opens a screen of five area tiles, each with a name
 * and a picture. The fifth tile opens the list screen for type 11, whose single series opens its
 * series screen with id 35. Each step waits with Host.runUntil for content loaded over the network
 * before clicking.
 */
package com.app.newiptv.vod;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.home.SplashHomeActivityTest;
import com.app.newiptv.activity.AdultActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.activity.VodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdultActivityTest extends SettledTestBase {

    @Test
    public void vipBlockShowsAreasAndOpensOne() {
        Activity home = SplashHomeActivityTest.home("alice", "alice123");
        home.findViewById(R.id.view8).performClick();
        AdultActivity adult = Host.launch(Shadows.shadowOf(home).getNextStartedActivity());
        RecyclerView tiles = adult.findViewById(R.id.activity_home_channle_category);
        assertTrue(Host.runUntil(() -> tiles.getChildCount() == 5, 10000));
        assertEquals("[典藏, 纪录片, 科教, 经典, 剧场]", Host.texts(tiles).toString());
        // Pictures can arrive after the names, so the check repeats until all five tiles have a
        // drawable.
        assertTrue("pictures shown", Host.runUntil(() -> {
            for (int i = 0; i < 5; i++) {
                if (((ImageView) tiles.getChildAt(i).findViewById(R.id.home_channle_pic)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        }, 10000));

        tiles.getChildAt(4).performClick();
        Intent open = Shadows.shadowOf(adult).getNextStartedActivity();
        // The area id travels as a String extra, not an int.
        assertEquals("11", open.getStringExtra("type_big_id"));
        VodActivity vod = Host.launch(open);
        TextView header = vod.findViewById(R.id.text_allmovie);
        // The header counts the films in the chosen area, here one, and gives the area's name in
        // brackets.
        assertTrue(Host.runUntil(() -> header.getText().toString().equals("共1影片(午夜)"), 10000));
        RecyclerView grid = vod.findViewById(R.id.vod_recycle_view);
        assertEquals("[午夜剧场]", Host.texts(grid).toString());
        grid.getChildAt(0).performClick();
        Intent series = Shadows.shadowOf(vod).getNextStartedActivity();
        assertEquals(SitcomActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(35, series.getBundleExtra("bundle").getInt("id"));
        vod.onBackPressed();
    }
}
