/*
 * Stand-in for the unserved xUtils3 library (org.xutils): GET downloads into the file named by
 * RequestParams.setSaveFilePath, through okhttp3, on a background thread. Callbacks run on the
 * main looper in the order onWaiting, onStarted, onLoading..., then one of onSuccess / onError /
 * onCancelled, then onFinished.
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
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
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

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        Download<T> download = new Download<>(params, callback);
        if (callback instanceof Callback.ProgressCallback) {
            final Callback.ProgressCallback<T> progress = (Callback.ProgressCallback<T>) callback;
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    progress.onWaiting();
                }
            });
        }
        Thread thread = new Thread(download, "xutils-download");
        thread.setDaemon(true);
        thread.start();
        return download;
    }

    private final class Download<T> implements Runnable, Callback.Cancelable {

        private final String uri;
        private final String savePath;
        private final boolean autoResume;
        private final Callback.CommonCallback<T> callback;
        private final AtomicBoolean finished = new AtomicBoolean();
        private volatile boolean cancelled;
        private volatile Call call;

        Download(RequestParams params, Callback.CommonCallback<T> callback) {
            this.uri = params.getUri();
            this.savePath = params.getSaveFilePath();
            this.autoResume = params.isAutoResume();
            this.callback = callback;
        }

        @Override
        public void run() {
            final Callback.ProgressCallback<T> progress = callback instanceof Callback.ProgressCallback
                    ? (Callback.ProgressCallback<T>) callback : null;
            if (progress != null) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.onStarted();
                    }
                });
            }
            try {
                File file = download(progress);
                deliverSuccess(file);
            } catch (Throwable ex) {
                if (cancelled) {
                    deliverCancelled();
                } else {
                    deliverError(ex);
                }
            }
        }

        private File download(Callback.ProgressCallback<T> progress) throws IOException {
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
                checkCancelled();
                call = client.newCall(request.build());
                Response response = call.execute();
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
                    save(response.body().byteStream(), temp, append, offset, total, progress);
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

        private void save(InputStream in, File temp, boolean append, long offset, final long total,
                          final Callback.ProgressCallback<T> progress) throws IOException {
            OutputStream out = new FileOutputStream(temp, append);
            try {
                byte[] buffer = new byte[8192];
                long current = offset;
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    checkCancelled();
                    out.write(buffer, 0, read);
                    current += read;
                    long now = SystemClock.uptimeMillis();
                    if (progress != null && now - lastReport >= LOADING_INTERVAL_MS) {
                        lastReport = now;
                        postLoading(progress, total, current);
                    }
                }
                if (progress != null) {
                    postLoading(progress, total, current);
                }
            } finally {
                out.close();
            }
        }

        private void postLoading(final Callback.ProgressCallback<T> progress, final long total, final long current) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (!finished.get()) {
                        progress.onLoading(total, current, true);
                    }
                }
            });
        }

        private void checkCancelled() {
            if (cancelled) {
                throw new Callback.CancelledException("cancelled by user");
            }
        }

        @SuppressWarnings("unchecked")
        private void deliverSuccess(final File file) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        finishCancelled();
                        return;
                    }
                    if (finished.getAndSet(true)) {
                        return;
                    }
                    try {
                        callback.onSuccess((T) file);
                    } catch (Throwable ex) {
                        callback.onError(ex, true);
                    }
                    callback.onFinished();
                }
            });
        }

        private void deliverError(final Throwable ex) {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        finishCancelled();
                        return;
                    }
                    if (finished.getAndSet(true)) {
                        return;
                    }
                    callback.onError(ex, false);
                    callback.onFinished();
                }
            });
        }

        private void deliverCancelled() {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    finishCancelled();
                }
            });
        }

        /** Main thread only. */
        private void finishCancelled() {
            if (finished.getAndSet(true)) {
                return;
            }
            callback.onCancelled(new Callback.CancelledException("cancelled by user"));
            callback.onFinished();
        }

        @Override
        public void cancel() {
            cancelled = true;
            Call current = call;
            if (current != null) {
                current.cancel();
            }
            deliverCancelled();
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
