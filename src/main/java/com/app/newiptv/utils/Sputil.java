/*
 * Stores and reads strings in the app's private "play_history" SharedPreferences file, reached
 * through MyApplication.mApp.
 */
package com.app.newiptv.utils;

import android.content.Context;

import com.app.newiptv.base.MyApplication;

public class Sputil{
	public static void putValue(String key,String value){
		// commit writes to disk synchronously on the calling thread.
		MyApplication.mApp.getSharedPreferences("play_history", Context.MODE_PRIVATE).edit()
				.putString(key, value)
				.commit();
	}
	public static String getValue(String key, String defValue) {
		return MyApplication.mApp.getSharedPreferences("play_history", Context.MODE_PRIVATE)
				.getString(key, defValue);
	}
}
