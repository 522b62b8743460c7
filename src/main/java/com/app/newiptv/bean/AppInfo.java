/*
 * Mutable holder filled field by field through setters; only the package name can be read back,
 * while the icon, label and version are write-only here.
 */
package com.app.newiptv.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed application as listed from the PackageManager.
 */
public class AppInfo {
    private Drawable app_icon;
    private String app_name;
    /**
     * The only field with a getter, so it is what callers can use to tell entries apart.
     */
    private String packagename;
    private String app_version;

    public void setApp_icon(Drawable app_icon) {
        this.app_icon = app_icon;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
}
