/*
 * Process-wide mutable statics shared by the activities: a log tag, a global Context for
 * broadcasts, and the signed-in user's uid, token and group.
 */
package com.app.newiptv.activity;

import android.content.Context;

public class Contast {
    public static final String TAG ="legend&&&" ;
    public static Context globalContext;
    public static String USE_UID;
    public static String USE_TOKEN;
    public static String USE_GROUP;
    public static String HOME_MARQUEE;
    public static String CHANNEL_MARQUEE;

    public static String useName;
}
