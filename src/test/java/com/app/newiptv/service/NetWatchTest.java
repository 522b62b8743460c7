/*
 * Checks the network watch the app starts from its launcher. A local receiver collects every
 * action_net_change intent, and the device starts with no active network. Launching must send
 * iptv.net.conn.CONNECTIVITY_CHANGE as an ordinary broadcast, and no change must reach the local
 * receiver. Then an ethernet connection is set active and the platform's connectivity broadcast is
 * sent, after which exactly one change must arrive.
 */
package com.app.newiptv.service;

import com.app.newiptv.SettledTestBase;
import com.app.newiptv.home.SplashHomeActivityTest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetWatchTest extends SettledTestBase {

    @Test
    public void theStartedServiceReportsNetworkChanges() {
        Application app = RuntimeEnvironment.getApplication();
        // Filled by the receiver on the main looper, so it is counted only after the looper is
        // idled.
        final List<Intent> changes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.add(intent);
            }
        }, new IntentFilter("action_net_change"));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network models being offline for the shadow connectivity manager.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);

        // the app starts its service, created offline: it tells its own receiver, which sends no change
        SplashHomeActivityTest.launcher();
        // The service start and its broadcasts wait on the main looper, and idling runs them
        // before anything is counted.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        boolean told = false;
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            // Any recorded broadcast with that action counts, whatever its order or how many were
            // sent.
            told |= "iptv.net.conn.CONNECTIVITY_CHANGE".equals(sent.getAction());
        }
        assertTrue(told);
        assertEquals(0, changes.size());

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // The new network is set before the broadcast, so the receiver sees it as connected.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes.size());
    }
}
