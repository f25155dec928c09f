/*
 * Tests the CPU screen against the files of the machine running the tests. Core count and
 * frequencies are read from /sys here and compared with the text views. The refresh test checks
 * the shares after one two-second tick and that no tick follows a pause.
 */
package com.zalderix.systemmonitor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.gloom.devicemanager.SplashActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CPUFragmentTest {

    private static final String CPUFREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";

    @Test
    public void showsSharesCoresAndFrequencies() throws Exception {
        SplashActivity activity = SplashActivityTest.open(R.id.tabCPU).get();

        assertTrue(text(activity, R.id.txtSystem).matches("System: \\d+\\.\\d%"));
        assertTrue(text(activity, R.id.txtNice).matches("Nice: \\d+\\.\\d%"));
        // Cores are the directory entries named cpu followed by digits, so cpu0 to cpu7 give 8.
        int cores = new File("/sys/devices/system/cpu/").list((dir, name) -> name.matches("cpu[0-9]+")).length;
        assertEquals("Total Core: " + cores, text(activity, R.id.txtCore));
        // The files hold kHz, and integer division gives MHz, so 2400000 becomes 2400.
        assertEquals("Max Frequency: " + kHz("cpuinfo_max_freq") / 1000 + " MHz", text(activity, R.id.txtMax));
        assertEquals("Min Frequency: " + kHz("cpuinfo_min_freq") / 1000 + " MHz", text(activity, R.id.txtMin));
    }

    @Test
    public void refreshesEveryTwoSecondsUntilPaused() throws Exception {
        ActivityController<SplashActivity> controller = SplashActivityTest.open(R.id.tabCPU);
        SplashActivity activity = controller.get();
        // The pause lets the counters advance, so the next refresh has a non-empty interval.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Over 300 ms the four shares of user + nice + system + idle make up at most 100 %; iowait,
        // irq and softirq hold the rest.
        double sum = 0;
        for (int id : new int[] {R.id.txtSystem, R.id.txtUser, R.id.txtIdle, R.id.txtNice}) {
            String text = text(activity, id);
            // Cuts "System: 12.3%" down to "12.3", taking the text after the first space and
            // before the percent sign.
            sum += Double.parseDouble(text.substring(text.indexOf(' ') + 1, text.length() - 1));
        }
        assertTrue("shares " + sum, sum > 0 && sum <= 100.5);

        ((TextView) activity.findViewById(R.id.txtSystem)).setText("");
        // Blanking the text first means any refresh after pause would show. Four seconds covers
        // two ticks.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("", text(activity, R.id.txtSystem));
    }

    private static String text(SplashActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int kHz(String file) throws Exception {
        return Integer.parseInt(new String(Files.readAllBytes(new File(CPUFREQ + file).toPath())).trim());
    }
}
