/*
 * Tests the GPS screen with Robolectric's location manager. setUp grants fine location so the
 * screen can read fixes, and each test enables providers and plants last-known fixes before
 * opening the screen. With both providers on, the rows show the tighter fix in screen units. With
 * GPS off, the list is empty and the button offers the location settings. A providers-changed
 * broadcast after GPS comes on then refreshes the same list.
 */
package com.zalderix.systemmonitor.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.gloom.devicemanager.SplashActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GPSFragmentTest {

    private LocationManager locationManager;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void gpsOnShowsTheMostAccurateFix() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // GPS at 5 m accuracy beats network at 50 m, so the rows show 1.5 and 2.5 rather than 9
        // and 9.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(LocationManager.GPS_PROVIDER, 1.5, 2.5, 5));
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                fix(LocationManager.NETWORK_PROVIDER, 9, 9, 50));
        SplashActivity activity = SplashActivityTest.open(R.id.tabGPS).get();

        // Speed is 10 m/s from fix, times 3.6, giving 36.0 Km/h. Altitude and accuracy show with
        // their m suffix.
        assertEquals(Arrays.asList("Latitude: 1.5", "Longitude: 2.5", "Altitude: 120.25 m", "Speed: 36.0 Km/h",
                "Precision: 5.0 m"), SplashActivityTest.rows((ListView) activity.findViewById(R.id.lvGPSInfo)));
    }

    @Test
    public void gpsOffShowsNoRowsAndTheButtonLeadsToTheSettings() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SplashActivity activity = SplashActivityTest.open(R.id.tabGPS).get();
        ListView list = (ListView) activity.findViewById(R.id.lvGPSInfo);
        assertEquals(Collections.emptyList(), SplashActivityTest.rows(list));

        activity.findViewById(R.id.btnGPS).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is disabled in your device. Would you like to enable it?",
                shadowOf(dialog).getMessage().toString());
        assertEquals("Enable", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button starts the location source settings screen. The looper is idled
        // before reading the started activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        // Switched on in the settings: the providers-changed broadcast refreshes the screen.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // No fix was planted in this test, so latitude shows 0.0, the value used when no fix
        // exists.
        assertEquals("Latitude: 0.0", SplashActivityTest.rows(list).get(0));
    }

    /**
     * Altitude and speed are the same for every fix, so only position and accuracy tell fixes
     * apart.
     */
    private static Location fix(String provider, double latitude, double longitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(120.25);
        location.setSpeed(10);
        location.setAccuracy(accuracy);
        return location;
    }
}
