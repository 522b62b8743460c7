/*
 * Gson fills the two strings; versionCode must be parsed before any comparison, and address joined
 * to the API address before downloading.
 */
package com.app.newiptv.bean.greendao;

/**
 * The "data" object of the update check, read with Gson: {"versionCode","address"}. versionCode is
 * a number as text; address is a path relative to the API address.
 */
public class AppUpdateInfo {
    private String versionCode;
    private String address;

    public String getVersionCode() {
        return versionCode;
    }

    public String getAddress() {
        return address;
    }
}
