/*
 * Streams a URL into a file, reporting progress to an UpgradeUtil.DownloadListener, and returns
 * the saved File.
 */
package com.app.newiptv.activity;

import com.app.newiptv.promote.UpgradeUtil;
import com.app.newiptv.utils.APPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadApp {
    /* 从服务器下载新APK */
    public static File upgrade(String urlPath, String downloadDir, UpgradeUtil.DownloadListener listener) throws Exception {
        URL url = new URL(urlPath);
        APPLog.printInfo(urlPath+"下载地址："+url);
        //创建连接
        final HttpURLConnection conn ;
        // The last path segment becomes the file name, saved as "sp" + name + ".apk"; for example,
        // a path ending in /app.apk gives spapp.apk.apk.
        String fileName = url.getPath().substring(url.getPath().lastIndexOf("/") + 1);
        conn = (HttpURLConnection) url.openConnection();

        conn.setConnectTimeout(30 * 1000);
        InputStream inputStream = conn.getInputStream();
        File savePath = new File(downloadDir);
        if (!savePath.exists()) {
            savePath.mkdirs();
        }
        File downloadFile = new File(savePath, "sp" + fileName + ".apk");
        APPLog.printInfo("downloadFile:" + downloadFile.getAbsolutePath());
        FileOutputStream fos = new FileOutputStream(downloadFile);
        byte[] buffer = new byte[1024];
        int sum = 0;
        int len = 0;
        // getContentLength is -1 when the server sends no length, so onLoading may receive -1 as
        // the total.
        int count = conn.getContentLength();
        while ((len = inputStream.read(buffer)) != -1){
            sum+=len;
            fos.write(buffer,0,len);
            if (listener != null)
                listener.onLoading(sum,count);
        }

        if (listener != null) {
            // Zero bytes read is reported through onFailed, but the empty file is still created
            // and returned.
            if (sum == 0) {
                listener.onFailed();
            } else {
                listener.onLoaded(downloadFile);
            }
        }

        inputStream.close();
        fos.close();
        return downloadFile;
    }
}
