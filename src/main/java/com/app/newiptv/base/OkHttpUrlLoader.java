/*
 * A Factory holds one OkHttpClient and gives each loader it builds that same client, so every
 * Glide fetch made through these loaders shares its settings.
 */
package com.app.newiptv.base;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide loader that fetches image URLs through the app's OkHttpClient, so images use the same
 * TLS setup as the API calls.
 */
public class OkHttpUrlLoader extends com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader {

    public OkHttpUrlLoader(OkHttpClient client) {
        super(client);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Shared by every loader this factory builds and never replaced after construction.
         */
        private final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(client);
        }

        /**
         * Empty, so the client given to the constructor is left open for whoever else holds it.
         */
        @Override
        public void teardown() {
        }
    }
}
