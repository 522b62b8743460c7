/*
 * Stand-in for the unserved com.lzy okhttputils library: the singleton that holds the shared
 * okhttp3 client builder and starts GET/POST requests. Written from the app's calls only.
 */
package com.lzy.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/**
 * There is no init and there are no common headers or common params here, which the library's
 * singleton adds to every request.
 */
public class OkHttpUtils {

    private static OkHttpUtils sInstance;

    private final OkHttpClient.Builder mBuilder;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils() {
        // One dispatcher and pool for every client built from the builder, so building a client
        // per request stays cheap.
        mBuilder = new OkHttpClient.Builder()
                .dispatcher(new Dispatcher())
                .connectionPool(new ConnectionPool());
    }

    public static synchronized OkHttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtils();
        }
        return sInstance;
    }

    /** The live builder: changes made to it apply to every request executed afterwards. */
    public OkHttpClient.Builder getOkHttpClientBuilder() {
        return mBuilder;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Handler on the main looper that delivers every callback. */
    public Handler getDelivery() {
        return mDelivery;
    }
}
