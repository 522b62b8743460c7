/*
 * Keeps the latest published version code and download URL in one shared instance, filled in by
 * ConfigrationLoader and read by the upgrade flow. checkVersion compares the stored code with the
 * installed app's code, and getVersionCode formats the stored code for display.
 */
package com.app.newiptv.promote;

import android.content.Context;
import android.text.TextUtils;

import com.app.newiptv.utils.APPLog;

public class UpgradeHelper {
    private static UpgradeHelper helper;
    private String versionCode;
    private String versionName;
    private String versionInfo;
    private String downloadUrl;

    /**
     * Package-private, so code outside this package obtains the shared instance through
     * getInstance.
     */
    UpgradeHelper() {

    }

    public static UpgradeHelper getInstance() {
        // Created on first use and then shared, so values set by ConfigrationLoader are seen by
        // every later caller.
        if (helper == null) {
            helper = new UpgradeHelper();
        }
        return helper;
    }

    /**
     * 是否需要升级
     *
     * @param context
     * @return
     */
    public boolean checkVersion(Context context) {
        try {
            // Returns true only when the stored code parses and is greater than the installed one;
            // an empty code returns false and an unparseable one is caught and also returns false,
            // so stored "105" against installed 104 gives true.
            if (TextUtils.isEmpty(versionCode)) {
                return false;
            }
            int lastCode = Integer.parseInt(versionCode);
            int currentCode = UpgradeUtil.getVersionCode(context);
            APPLog.printInfo("lastCode:" + lastCode + "currentCode:" + currentCode);
            if (currentCode < lastCode) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getVersionCode() {
        // Splits the integer into hundreds, tens and units, so "123" gives "1.2.3" and "1005"
        // gives "10.0.5"; a null or non-numeric code throws NumberFormatException.
        int i = Integer.parseInt(versionCode);
        return (i / 100) + "." + ((i % 100) / 10) + "." + (i % 10);
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("UpgradeHelper{");
        sb.append("versionCode='").append(versionCode).append('\'');
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append(", versionInfo='").append(versionInfo).append('\'');
        sb.append(", downloadUrl='").append(downloadUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
