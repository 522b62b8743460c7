/*
 * Stand-in for the unserved xUtils3 library (org.xutils): GET downloads into the file named by
 * RequestParams.setSaveFilePath, through okhttp3, on a background thread. Callbacks run on the
 * main looper in the order onWaiting, onStarted, onLoading..., then onSuccess or onError, then onFinished.
 */
package org.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {

    /** Least time between two onLoading calls. */
    private static final long LOADING_INTERVAL_MS = 300;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler delivery = new Handler(Looper.getMainLooper());

    HttpManager() {
    }

    /**
     * This returns nothing, so a download cannot be cancelled and onCancelled is never called,
     * while the library's get returns a Callback.Cancelable.
     */
    public <T> void get(RequestParams params, Callback.CommonCallback<T> callback) {
        final Download<T> download = new Download<>(params, callback);
        if (download.progress != null) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    download.progress.onWaiting();
                }
            });
        }
        // Each request gets a new thread here, while the library runs requests on its own thread
        // pool.
        Thread thread = new Thread(download, "xutils-download");
        thread.setDaemon(true);
        thread.start();
    }

    private final class Download<T> implements Runnable {

        private final String uri;
        private final String savePath;
        private final boolean autoResume;
        private final Callback.CommonCallback<T> callback;
        private final Callback.ProgressCallback<T> progress;

        @SuppressWarnings("unchecked")
        Download(RequestParams params, Callback.CommonCallback<T> callback) {
            this.uri = params.getUri();
            this.savePath = params.getSaveFilePath();
            this.autoResume = params.isAutoResume();
            this.callback = callback;
            this.progress = callback instanceof Callback.ProgressCallback
                    ? (Callback.ProgressCallback<T>) callback : null;
        }

        @Override
        public void run() {
            if (progress != null) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.onStarted();
                    }
                });
            }
            File file = null;
            Throwable failure = null;
            try {
                // Every GET is saved as a file here, while the library converts the body to the
                // callback's type, such as String, and saves a file only when setSaveFilePath is
                // set.
                file = download();
            } catch (Throwable ex) {
                failure = ex;
            }
            deliver(file, failure);
        }

        private File download() throws IOException {
            File target = new File(savePath);
            File temp = new File(savePath + ".tmp");
            boolean resume = autoResume && temp.length() > 0;
            while (true) {
                Request.Builder request = new Request.Builder().url(uri).get();
                long offset = 0;
                if (resume) {
                    offset = temp.length();
                    request.header("Range", "bytes=" + offset + "-");
                }
                Response response = client.newCall(request.build()).execute();
                try {
                    if (resume && response.code() == 416) {
                        // The saved part no longer fits the resource: start over once.
                        temp.delete();
                        resume = false;
                        continue;
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    boolean append = response.code() == 206;
                    if (!append) {
                        offset = 0;
                    }
                    long length = response.body().contentLength();
                    long total = length < 0 ? -1 : offset + length;
                    save(response.body().byteStream(), temp, append, offset, total);
                } finally {
                    response.close();
                }
                break;
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            return target;
        }

        private void save(InputStream in, File temp, boolean append, long offset, long total) throws IOException {
            OutputStream out = new FileOutputStream(temp, append);
            try {
                byte[] buffer = new byte[8192];
                long current = offset;
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = SystemClock.uptimeMillis();
                    if (progress != null && now - lastReport >= LOADING_INTERVAL_MS) {
                        lastReport = now;
                        postLoading(total, current);
                    }
                }
                if (progress != null) {
                    postLoading(total, current);
                }
            } finally {
                out.close();
            }
        }

        private void postLoading(final long total, final long current) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    progress.onLoading(total, current, true);
                }
            });
        }

        /** One of onSuccess / onError, then onFinished, on the main looper. */
        @SuppressWarnings("unchecked")
        private void deliver(final File file, final Throwable failure) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (failure != null) {
                        callback.onError(failure, false);
                    } else {
                        try {
                            callback.onSuccess((T) file);
                        } catch (Throwable ex) {
                            callback.onError(ex, true);
                        }
                    }
                    callback.onFinished();
                }
            });
        }
    }
}
