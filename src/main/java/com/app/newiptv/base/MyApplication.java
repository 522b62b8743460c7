/*
 * Sets up process-wide state when the app starts. It stores static references to the application
 * and its context, an empty live channel list and a typeface loaded from assets. It also starts
 * NetChangeService and creates the GreenDao manager. A single OkHttp client is built and shared by
 * Glide image loading and OkHttpUtils, and xUtils is initialized after it. The video cache proxy
 * is built on the first getProxy call and reused afterwards.
 */
package com.app.newiptv.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import com.app.newiptv.bean.LiveListBean;
import com.app.newiptv.service.NetChangeService;
import com.app.newiptv.utils.greendao.GreenDaoManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import org.xutils.x;

public class MyApplication extends Application {
    public static MyApplication mApp;
    private HttpProxyCacheServer proxy;
    private static Context context;
    /**
     * Starts empty in every process; it is shared statically across the app.
     */
    public static List<LiveListBean> liveListBeen;
    public static Typeface face;
    public static final int COLLECTIION=99999;
    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        context = getApplicationContext();
        liveListBeen = new ArrayList<>();
        // The adapter's view holders read this typeface, so it has to be loaded before any screen
        // inflates them.
        face = Typeface.createFromAsset(getApplicationContext().getAssets(), "hei_jian.ttf");
        startService();
        initGreenDao();
        initOkGo();
    }
    public static HttpProxyCacheServer getProxy(Context context) {
        // Going through getApplicationContext means any Context from this app works as the
        // argument.
        MyApplication app = (MyApplication) context.getApplicationContext();
        // The first call builds the proxy; later calls return the same instance.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }
    private HttpProxyCacheServer newProxy() {
        // The cache is capped at 1024 * 1024 * 256 = 268,435,456 bytes.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 256)
                .build();
    }
    public static Context getContext() {
        return context;
    }

    public void initGreenDao() {
        // getInstance is called only for its side effect of creating the manager at startup.
        GreenDaoManager.getInstance();
    }

    private void startService() {
        Intent service = new Intent(MyApplication.this, NetChangeService.class);
        startService(service);

    }

    public void initOkGo() {
        // The HTTP client is set up before xUtils is initialized.
        initOkHttp();
        x.Ext.init(this);
    }

    private void initOkHttp() {
        final X509TrustManager trustManager = defaultTrustManager();
        // TLS for this client uses the platform trust manager, both in the SSL socket factory and
        // as the trust manager passed with it.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .sslSocketFactory(new SSL(trustManager), trustManager)
                .build();
        //使用Glide方式添加输入流
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));

        OkHttpUtils.initClient(okHttpClient);
    }

    // Platform default trust manager, backed by the system certificate store
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory offers is the one returned.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory errors become an unchecked exception, which aborts application startup.
            throw new IllegalStateException(e);
        }
        // Reached only when the factory offers no X509TrustManager.
        throw new IllegalStateException("No X509TrustManager available");
    }
}
