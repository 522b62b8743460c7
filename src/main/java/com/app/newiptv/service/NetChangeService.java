/*
 * Runs as a started, unbound service that listens for connectivity broadcasts for as long as it
 * lives. onCreate registers a NetReceiver for both the system connectivity action and a custom
 * iptv action, then checks the network once. When offline it sends the custom action itself, so
 * the receiver also handles the offline state at startup. onDestroy unregisters the same receiver
 * instance kept in the field.
 */
package com.app.newiptv.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

public class NetChangeService extends Service {
    private NetReceiver netReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must come first so that the broadcast sent below when offline reaches this
        // receiver.
        registerBroadcastReceiver();
        Log.i("NetReceiver", "registerBroadcastReceiver");
        boolean isConnect = CheckNetWork();
        Log.i("NetReceiver", "net connect: " + isConnect);
        //模拟接收到网络切换广播
        if (!isConnect) {
            Intent intent = new Intent();
            intent.setAction("iptv.net.conn.CONNECTIVITY_CHANGE");
            sendBroadcast(intent);
        }
    }

    private void registerBroadcastReceiver() {
        IntentFilter networkActionFilter = new IntentFilter();
        networkActionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkActionFilter.addAction("iptv.net.conn.CONNECTIVITY_CHANGE");
        netReceiver = new NetReceiver();
        registerReceiver(netReceiver, networkActionFilter);
    }

    private boolean CheckNetWork() {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // A null active network and one that reports not available both count as offline.
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(netReceiver);
        super.onDestroy();
    }
}
