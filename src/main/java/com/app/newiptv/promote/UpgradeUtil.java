/*
 * Gathers three update helpers: the listener through which a package download reports its
 * progress, the handoff of the saved package to the installer, and a read of the running app's
 * versionCode.
 */
package com.app.newiptv.promote;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class UpgradeUtil {

    /**
     * Progress of DownLoadApp.upgrade: bytes so far and the Content-Length, then the saved file,
     * or onFailed when no byte arrived.
     */
    public interface DownloadListener {
        void onLoading(int progress, int max);

        void onLoaded(File file);

        void onFailed();
    }

    /**
     * Hands the downloaded package to the system installer. It may run on the download thread,
     * so it only starts an intent, in a new task.
     */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // startActivity from a context that is not an Activity, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * This app's versionCode, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks PackageManager for no extra details; only the manifest's integer
            // versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // NameNotFoundException is caught and 0 is returned, so the caller always gets a
            // number.
            return 0;
        }
    }
}
