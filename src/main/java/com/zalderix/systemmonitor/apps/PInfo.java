/*
 * Mutable holder for one installed app, filled field by field through setters and read by
 * AppsInfoListAdapter. Label, icon, version name and code make up the row, mem is formatted as the
 * size, and pName goes into the "package:" URI of the uninstall request. Fields stay null or 0
 * until set.
 */
package com.zalderix.systemmonitor.apps;

import android.graphics.drawable.Drawable;

/**
 * One installed app as AppInfo reads it; mem is the APK's size in bytes.
 */
public class PInfo {

    private String appName;
    private String pName;
    private String versionName;
    private int versionCode;
    private Drawable icon;
    private long mem;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getMem() {
        return mem;
    }

    public void setMem(long mem) {
        this.mem = mem;
    }
}
