/*
 * Lists installed non-system packages through the application's PackageManager. The constructor
 * keeps the manager, and getInstalledApps builds one PInfo per package holding its label, package
 * name, version name and code, icon, and the byte size of its public APK file. getPackages is a
 * shortcut that passes false.
 */
package com.zalderix.systemmonitor.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    private PackageManager pm;

    public AppInfo(Context context) {
        pm = context.getApplicationContext().getPackageManager();
    }

    private ArrayList<PInfo> getPackages() {
        return getInstalledApps(false); /* false = no system packages */

    }

    public ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
        ArrayList<PInfo> res = new ArrayList<PInfo>();
        List<PackageInfo> packs = pm.getInstalledPackages(0);

        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            // system packages are always skipped
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            PInfo newInfo = new PInfo();
            newInfo.setAppName(p.applicationInfo.loadLabel(pm).toString());
            newInfo.setpName(p.packageName);
            newInfo.setVersionName(p.versionName);
            newInfo.setVersionCode(p.versionCode);
            newInfo.setIcon(p.applicationInfo.loadIcon(pm));

            // File.length() of the public source path, in bytes; it gives 0 if that file cannot be
            // read, so such an app shows a size of zero.
            newInfo.setMem(new File(p.applicationInfo.publicSourceDir).length());
            res.add(newInfo);
        }
        return res;
    }
}
