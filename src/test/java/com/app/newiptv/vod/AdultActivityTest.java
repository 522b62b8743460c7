package com.app.newiptv.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.R;
import com.app.newiptv.Screens;
import com.app.newiptv.activity.AdultActivity;
import com.app.newiptv.activity.Contast;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.activity.VodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdultActivityTest extends SettledTestBase {

    private static Activity home() {
        Context context = RuntimeEnvironment.getApplication();
        return Host.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void vipBlockShowsAreasAndOpensOne() {
        Screens.login("alice", "alice123");
        String token = Contast.USE_TOKEN;
        Activity home = home();
        assertTrue(Host.runUntil(() -> !token.equals(Contast.USE_TOKEN), 10000));
        home.findViewById(R.id.view8).performClick();
        AdultActivity adult = Host.launch(Shadows.shadowOf(home).getNextStartedActivity());
        RecyclerView tiles = adult.findViewById(R.id.activity_home_channle_category);
        assertTrue(Host.runUntil(() -> tiles.getChildCount() == 5, 10000));
        assertEquals("[典藏, 纪录片, 科教, 经典, 剧场]", Host.texts(tiles).toString());

        tiles.getChildAt(4).performClick();
        Intent open = Shadows.shadowOf(adult).getNextStartedActivity();
        assertEquals("11", open.getStringExtra("type_big_id"));
        VodActivity vod = Host.launch(open);
        TextView header = vod.findViewById(R.id.text_allmovie);
        assertTrue(Host.runUntil(() -> header.getText().toString().equals("共1影片(午夜)"), 10000));
        RecyclerView grid = vod.findViewById(R.id.vod_recycle_view);
        assertEquals("[午夜剧场]", Host.texts(grid).toString());
        grid.getChildAt(0).performClick();
        Intent series = Shadows.shadowOf(vod).getNextStartedActivity();
        assertEquals(SitcomActivity.class.getName(), series.getComponent().getClassName());
        assertEquals(35, series.getBundleExtra("bundle").getInt("id"));
        vod.onBackPressed();
    }

    @Test
    public void vipBlockNeedsLogin() {
        Host.up();
        Contast.USE_TOKEN = "";
        Contast.USE_UID = "";
        Contast.USE_GROUP = "";
        Activity home = home();
        Shadows.shadowOf(home).getNextStartedActivity(); // the login screen it asks for
        home.findViewById(R.id.view8).performClick();
        assertEquals("请先登录或重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void staleLoginSendsOtherDeviceNotice() {
        Screens.login("bob", "bob456");
        String stale = Contast.USE_TOKEN;
        Screens.login("bob", "bob456");
        Contast.USE_TOKEN = stale;
        Host.launch(new Intent(RuntimeEnvironment.getApplication(), AdultActivity.class));
        assertTrue(Host.runUntil(() -> "您的账号已在其他设备登录".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
