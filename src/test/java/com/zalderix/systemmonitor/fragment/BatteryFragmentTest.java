/*
 * Opens the Battery screen and feeds it ACTION_BATTERY_CHANGED intents. After each one it checks
 * that the level text, the pie graph and the six info rows follow the latest broadcast. broadcast
 * fixes technology, temperature and voltage and varies only level, health, plug and status, so the
 * two calls isolate how codes map to words.
 */
package com.zalderix.systemmonitor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.gloom.devicemanager.SplashActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryFragmentTest {

    @Test
    public void eachBroadcastShowsItsValues() {
        SplashActivity activity = SplashActivityTest.open(R.id.tabBattery).get();

        broadcast(activity, 42, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_PLUGGED_USB,
                BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("Level: 42%", ((TextView) activity.findViewById(R.id.txtbatteryLevel)).getText().toString());
        PieGraph graph = (PieGraph) activity.findViewById(R.id.graph);
        assertEquals(2, graph.getSlices().size());
        // The second slice is the rest of the battery: 100 − 42 = 58.
        assertEquals(58, graph.getSlices().get(1).getValue(), 0.001);
        // Temperature comes in tenths of a degree, so 315 shows as 31.5 °C; voltage shows as sent,
        // in mV.
        assertRows(activity, "USB", "Li-ion", "31.5 \u00b0C", "4123 mV", "Overheat", "Charging");

        // Codes the fragment does not know, and no charger.
        broadcast(activity, 7, 99, 0, 99);
        assertEquals("Level: 7%", ((TextView) activity.findViewById(R.id.txtbatteryLevel)).getText().toString());
        // Plug 0 reads as running on battery. Unknown health and status codes both fall back to
        // Unknown.
        assertRows(activity, "Battery", "Li-ion", "31.5 \u00b0C", "4123 mV", "Unknown", "Unknown");
    }

    private static void broadcast(SplashActivity activity, int level, int health, int plugged, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_HEALTH, health)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
        activity.sendBroadcast(intent);
        // The broadcast is delivered through the main looper, so the screen updates only after
        // idling it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertRows(SplashActivity activity, String... values) {
        // Row titles in the order the list must show them; values pair with them by index.
        String[] titles = {"Power Source", "Technology", "Temperature", "Voltage", "Health", "Status"};
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            expected.add(titles[i] + ": " + values[i]);
        }
        assertEquals(expected, SplashActivityTest.rows((ListView) activity.findViewById(R.id.lvBatteryInfo)));
    }
}
