/*
 * Builds lists of the user-installed applications by asking the PackageManager for every installed
 * application and keeping only those whose flags lack FLAG_SYSTEM. loadAppInfos fills one AppInfo
 * per kept app with its icon, label, package name and version. The static getAppPackageNames
 * applies the same filter but returns just the package names.
 */
package com.app.newiptv.activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.AppInfo;
import com.app.newiptv.utils.APPLog;

import java.util.ArrayList;
import java.util.List;

public class GetAllPackage {

    /**
     * Uses the application context from MyApplication instead of a caller's Context, so it needs
     * no argument; the result keeps the order that getInstalledApplications returns.
     */
    public List<AppInfo> loadAppInfos() {
        PackageManager pm = MyApplication.getContext().getPackageManager();
        List<AppInfo> list = new ArrayList<>();
        List<ApplicationInfo> applicationInfos=pm.getInstalledApplications(0);
        APPLog.printInfo("applicationInfos.size()------------------------"+applicationInfos.size());

        for (ApplicationInfo install : applicationInfos) {


            // Bitwise test: an entry is kept only when the FLAG_SYSTEM bit is zero, so
            // preinstalled system apps, including updated ones that still carry the bit, are
            // skipped.
            if ((install.flags & ApplicationInfo.FLAG_SYSTEM ) == 0) {

                AppInfo tmpInfo = new AppInfo();
                Drawable app_icon=install.loadIcon(pm);
                APPLog.printInfo("app_icon------------------------"+app_icon);
                tmpInfo.setApp_icon(app_icon);
                String aapp_name=install.loadLabel(pm).toString();
                APPLog.printInfo("aapp_name------------------------"+aapp_name);
                tmpInfo.setApp_name(aapp_name);
                String packageName=install.packageName;
                APPLog.printInfo("packageName------------------------"+packageName);
                tmpInfo.setPackagename(packageName);


                // The version lookup can throw if the package vanishes between listing and lookup;
                // the exception is only printed, and the AppInfo is still added without a version.
                try {
                  String app_version=  pm.getPackageInfo(packageName,0).versionName;
                    APPLog.printInfo("app_version------------------------"+app_version);
                    tmpInfo.setApp_version(app_version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                list.add(tmpInfo);
            }


        }

        return list;
    }

    /**
     * Same system-app filter as loadAppInfos, but it uses the caller's Context and loads no icons
     * or labels, so it is the lighter call when only names are needed.
     */
    public static List<String> getAppPackageNames(Context context) {
        List<String> packageNames = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
        for (ApplicationInfo applicationInfo : packages) {
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == 0) {
                packageNames.add(applicationInfo.packageName);
            }
        }
        return packageNames;
    }
}
