/*
 * Downloads the boot animation with xUtils to a fixed path and resumes interrupted transfers. The
 * saved file's MD5 is compared with the expected value: a mismatch deletes the file, and a match
 * records the value under "boot_md5_code", the key AuthRunnable compares against to decide whether
 * to download again.
 */
package com.app.newiptv.promote;

import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.Sputil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BootAnimationHelper {
    public static void loadBootAnimation(String url, final String md5) {
        RequestParams params = new RequestParams(url);
        // The same path AuthRunnable checks for existence before it asks for a download.
        params.setSaveFilePath("/data/local/bootanimation.zip");
        // Lets an interrupted download continue from the partly written file instead of starting
        // over.
        params.setAutoResume(true);
        APPLog.printDebug(url + ":" + md5);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                APPLog.printDebug("progress:" + current + "/" + total);
            }

            @Override
            public void onSuccess(File result) {
                APPLog.printDebug(result.getAbsolutePath() + ":" + result.length());
                String actual = fileMd5(result);
                // The expected value is trimmed and compared without regard to case, and a null
                // from a hashing failure counts as a mismatch.
                if (actual == null || !actual.equalsIgnoreCase(md5.trim())) {
                    APPLog.printDebug("md5 mismatch:" + actual + ":" + md5);
                    result.delete();
                    return;
                }
                // Saved only after verification, so a failed or corrupt download leaves the old
                // value and the next login with code "200" tries again.
                Sputil.putValue("boot_md5_code", md5);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged; the saved MD5 is not changed.
                APPLog.printThrowable(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Reads the file in 8 KB chunks into an MD5 digest and returns it as 32 lowercase hex
     * characters, or null on any exception; the stream is closed in the finally block on both
     * paths.
     */
    private static String fileMd5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask turns the signed byte into 0 to 255, so -1 prints as "ff" and 10 as
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            APPLog.printThrowable(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
