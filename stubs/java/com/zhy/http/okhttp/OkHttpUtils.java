/*
 * Stand-in for the unserved com.zhy okhttputils library: holds the okhttp3 client the app hands
 * to initClient and starts the GET and form-POST builders. Written from the app's calls only.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mClient;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        mClient = client != null ? client : new OkHttpClient();
    }

    /**
     * Each call replaces the instance here, while the library's initClient keeps the first
     * instance and ignores later clients.
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            sInstance = new OkHttpUtils(client);
        }
        return sInstance;
    }

    /** The instance of the last initClient, or one with a default client when there was none. */
    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils(null);
                }
            }
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    /** Handler on the main looper that delivers every callback. */
    public Handler getDelivery() {
        return mDelivery;
    }
}
