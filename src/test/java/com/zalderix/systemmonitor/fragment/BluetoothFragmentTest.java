/*
 * Tests the Bluetooth screen against Robolectric's default adapter, set up before the screen opens
 * because the rows are checked right after. Address, name and scan mode become three rows, and a
 * scan-mode broadcast rewrites the visibility row. The button toggles the adapter and its own
 * icon. With no adapter, the screen shows a toast and leaves the list empty.
 */
package com.zalderix.systemmonitor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.gloom.devicemanager.SplashActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BluetoothFragmentTest {

    @Test
    public void listsTheAdapterAndFollowsItsScanMode() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setAddress("00:11:22:AA:BB:CC");
        adapter.setName("Test phone");
        shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE);
        SplashActivity activity = SplashActivityTest.open(R.id.tabBluetooth).get();
        ListView list = (ListView) activity.findViewById(R.id.lvBluetoothInfo);
        assertEquals(Arrays.asList("MAC Address: 00:11:22:AA:BB:CC", "Device Name: Test phone",
                "Device Visibility: Connectable"), SplashActivityTest.rows(list));

        // The broadcast carries the new mode in its extra, and CONNECTABLE_DISCOVERABLE reads as
        // Visible. The same list object is read again, so the update happens in place.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Device Visibility: Visible", SplashActivityTest.rows(list).get(2));
    }

    @Test
    public void buttonSwitchesBluetoothOnAndOff() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        SplashActivity activity = SplashActivityTest.open(R.id.tabBluetooth).get();

        // Each click flips the adapter's state at once, without idling the looper, and sets the
        // icon to match: enabled shows bluetooth_ico, disabled shows bluetooth_disable.
        activity.findViewById(R.id.btnBluetooth).performClick();
        assertTrue(adapter.isEnabled());
        assertEquals(R.drawable.bluetooth_ico, shadowOf(activity.findViewById(R.id.btnBluetooth).getBackground())
                .getCreatedFromResId());
        activity.findViewById(R.id.btnBluetooth).performClick();
        assertFalse(adapter.isEnabled());
        assertEquals(R.drawable.bluetooth_disable, shadowOf(activity.findViewById(R.id.btnBluetooth).getBackground())
                .getCreatedFromResId());
    }

    @Test
    public void withoutAnAdapterShowsAToast() {
        // With Bluetooth unsupported, getDefaultAdapter returns null.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SplashActivity activity = SplashActivityTest.open(R.id.tabBluetooth).get();
        assertEquals("Bluetooth adapter is not avaiable on your device", ShadowToast.getTextOfLatestToast());
        // A click with no adapter must not crash, and the list still has no adapter afterwards.
        activity.findViewById(R.id.btnBluetooth).performClick();
        assertNull(((ListView) activity.findViewById(R.id.lvBluetoothInfo)).getAdapter());
    }
}
