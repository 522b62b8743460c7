/*
 * Stand-in for the unserved AndroidVideoCache library (com.danikula.videocache): only the builder
 * MyApplication uses. No local caching proxy is run; the server just keeps its settings.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private final Context context;
    private final long maxCacheSize;

    private HttpProxyCacheServer(Context context, long maxCacheSize) {
        this.context = context;
        this.maxCacheSize = maxCacheSize;
    }

    public static final class Builder {

        private final Context context;
        /**
         * If maxCacheSize is never called the limit stays 0, unlike the library's nonzero default.
         */
        private long maxCacheSize;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(context, maxCacheSize);
        }
    }
}
