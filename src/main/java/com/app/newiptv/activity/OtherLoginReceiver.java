/*
 * Shows a long toast saying the account has been signed in on another device when a broadcast with
 * the action "com.example.sayhi" arrives; other actions are ignored.
 */
package com.app.newiptv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class OtherLoginReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.example.sayhi")){
            Toast.makeText(context, "您的账号已在其他设备登录", Toast.LENGTH_LONG).show();
        }
    }
}
