/*
 * Robolectric tests of the launcher, plus helpers the fragment tests share. open starts the
 * activity, taps one tab and runs the main looper so the queued fragment commit takes effect. rows
 * reads each list row's two text views. Because commits are queued, every check of the shown
 * screen comes after idling the main looper.
 */
package com.gloom.devicemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalderix.systemmonitor.fragment.AppsFragment;
import com.zalderix.systemmonitor.fragment.BatteryFragment;
import com.zalderix.systemmonitor.fragment.BluetoothFragment;
import com.zalderix.systemmonitor.fragment.CPUFragment;
import com.zalderix.systemmonitor.fragment.GPSFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startsOnTheCpuScreenAndEachButtonShowsItsScreen() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CPUFragment.class, shown(activity).getClass());

        // CPU comes last, so the click after Apps tests the way back to the first screen.
        int[] buttons = {R.id.tabBattery, R.id.tabBluetooth, R.id.tabGPS, R.id.tabApps, R.id.tabCPU};
        Class<?>[] screens = {BatteryFragment.class, BluetoothFragment.class, GPSFragment.class,
                AppsFragment.class, CPUFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown(activity).getClass());
        }
    }

    /** Starts the app and taps the button of one screen, as a user would. */
    public static ActivityController<SplashActivity> open(int button) {
        // setup drives the activity through create, start and resume. The controller is returned
        // so callers can pause or recreate it.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.get().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Each row of an info list as its view shows it: "title: description". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.txtTitle)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.txtDescription)).getText());
        }
        return rows;
    }

    private static Fragment shown(SplashActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Being resumed shows the fragment went through its full start. With no fragment in the
        // container, this call fails with a NullPointerException.
        assertEquals(true, fragment.isResumed());
        return fragment;
    }
}
