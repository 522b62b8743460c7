/*
 * Reacts to connectivity broadcasts by rechecking the active network through the application-wide
 * context. When the network is down it only dismisses a showing dialog. When it is up it clears
 * any showing dialog and, in both branches, sends the in-process local broadcast
 * action_net_change, so listeners inside the app hear about every online event, not only
 * recoveries.
 */
package com.app.newiptv.service;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.app.newiptv.base.MyApplication;

public class NetReceiver extends BroadcastReceiver {
    private final String TAG = "NetReceiver";
    private Context context;
    private AlertDialog dialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The state is read from ConnectivityManager rather than the intent, so the custom iptv
        // action works even though NetChangeService sends it with no extras.
        boolean isNetWork = CheckNetWork();
        Log.i(TAG, "isNetWork = " + isNetWork);
        if (!isNetWork) {
            //网络连接断开状态
            //网络异常
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            return;
        }
        Log.i(TAG, "dialog = " + (dialog == null ? "yes" : "no"));
        //网络连接状态正常
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            //广播通知
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Intent netChangeIntent = new Intent("action_net_change");
            localBroadcastManager.sendBroadcast(netChangeIntent);

        } else {
            //设备正常连接网络
            //广播通知
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            Intent netChangeIntent = new Intent("action_net_change");
            localBroadcastManager.sendBroadcast(netChangeIntent);

        }
    }

    /**
     * 判断网络是否断开
     * 检测以太网和wifi
     */
    public static boolean CheckNetWork() {
        // Static and based on MyApplication.mApp, so it can be called without a receiver instance;
        // a null active network or one reporting not available both return false.
        ConnectivityManager manager = (ConnectivityManager) MyApplication.mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }
}
