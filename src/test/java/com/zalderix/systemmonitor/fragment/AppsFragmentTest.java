/*
 * Drives the Apps screen with packages installed in Robolectric's package manager, each backed by
 * a real zero-filled file whose length is the APK size. The first test waits for the background
 * load, then checks the progress dialog, the rows and the uninstall intent. The second holds the
 * load on a paused executor and recreates the activity mid-load. It then checks that only the new
 * screen gets the result and that both dialogs end closed.
 */
package com.zalderix.systemmonitor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.gloom.devicemanager.SplashActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsTheNonSystemAppsAndUninstallsFromARow() throws Exception {
        // Clock carries FLAG_SYSTEM and is expected to be left out. size also sets the version
        // code and the "1.<size>" version name.
        install("com.example.notes", "Notes", 2048, 0);
        install("com.example.clock", "Clock", 4096, ApplicationInfo.FLAG_SYSTEM);
        install("com.example.maps", "Maps", 1000, 0);
        SplashActivity activity = SplashActivityTest.open(R.id.tabApps).get();
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait...", shadowOf(wait).getMessage().toString());
        ListView list = (ListView) activity.findViewById(R.id.lvAppsInfo);
        // The load runs off the main thread, so each pass sleeps, then idles the main looper to
        // deliver the posted result. 100 passes of 50 ms allow about five seconds.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(wait.isShowing());

        // The app under test is installed too, and comes first.
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.txtAppName) + " | " + text(row, R.id.txtVersion) + " | " + text(row, R.id.txtSize));
        }
        // Notes comes before Maps, following install order rather than alphabetic order. Sizes are
        // decimal: 2048 bytes show as 2.05 kB.
        assertEquals(Arrays.asList("Notes | Version: 1.2048 (2048) | APK size: 2.05 kB",
                "Maps | Version: 1.1000 (1000) | APK size: 1.00 kB"), rows);

        // Position 2 is Maps: 0 is the app under test and 1 is Notes.
        list.getAdapter().getView(2, null, list).findViewById(R.id.btnUninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.maps", uninstall.getDataString());
    }

    @Test
    public void turningThePhoneWhileTheListLoadsLeavesTheClosedScreenAlone() throws Exception {
        install("com.example.notes", "Notes", 2048, 0);
        PausedExecutorService loader = new PausedExecutorService();
        // Background tasks now wait in loader until runAll, so the recreate below happens while
        // the load is pending.
        ShadowPausedAsyncTask.overrideExecutor(loader);
        ActivityController<SplashActivity> controller = SplashActivityTest.open(R.id.tabApps);
        Dialog closedWait = ShadowDialog.getLatestDialog();
        ListView closedList = (ListView) controller.get().findViewById(R.id.lvAppsInfo);
        // The old activity is destroyed and a new one built; the old progress dialog has to close
        // with it.
        controller.recreate();
        assertFalse(closedWait.isShowing());

        // Runs every held task, including the one started before the recreate. The new list then
        // holds the app under test plus Notes, 2 rows.
        loader.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // The task started by the closed screen must not fill that screen's list.
        assertNull(closedList.getAdapter());
        ListView list = (ListView) controller.get().findViewById(R.id.lvAppsInfo);
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void install(String name, String label, int size, int flags) throws Exception {
        // Zero-filled bytes of the given length, so the size shown is exactly size.
        File apk = folder.newFile(name + ".apk");
        Files.write(apk.toPath(), new byte[size]);
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "1." + size;
        info.versionCode = size;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // nonLocalizedLabel gives the app its name without a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
