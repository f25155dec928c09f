/*
 * Swaps screens in R.id.container. onCreate wires the five tab buttons to onClick and shows the
 * CPU screen on a fresh start. Every click then builds a new fragment of the chosen kind and hands
 * it to show, which replaces whatever the container holds. interstitialCount is static, so it
 * outlives any single activity instance.
 */
package com.gloom.devicemanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalderix.systemmonitor.fragment.AppsFragment;
import com.zalderix.systemmonitor.fragment.BatteryFragment;
import com.zalderix.systemmonitor.fragment.BluetoothFragment;
import com.zalderix.systemmonitor.fragment.CPUFragment;
import com.zalderix.systemmonitor.fragment.GPSFragment;

/**
 * The launcher: one button per screen above the container that shows it, the CPU screen first.
 */
public class SplashActivity extends FragmentActivity implements View.OnClickListener {

	/** Screens created so far; the fragments request an interstitial on every tenth. */
	public static int interstitialCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);
		findViewById(R.id.tabCPU).setOnClickListener(this);
		findViewById(R.id.tabBattery).setOnClickListener(this);
		findViewById(R.id.tabBluetooth).setOnClickListener(this);
		findViewById(R.id.tabGPS).setOnClickListener(this);
		findViewById(R.id.tabApps).setOnClickListener(this);
		// Only on a fresh start: after recreation the fragment manager restores the shown fragment
		// itself, and adding a CPU screen here would replace it.
		if (savedInstanceState == null) {
			show(new CPUFragment());
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tabBattery) {
			show(new BatteryFragment());
		} else if (id == R.id.tabBluetooth) {
			show(new BluetoothFragment());
		} else if (id == R.id.tabGPS) {
			show(new GPSFragment());
		} else if (id == R.id.tabApps) {
			show(new AppsFragment());
		} else {
			show(new CPUFragment());
		}
	}

	private void show(Fragment fragment) {
		// replace drops the current fragment. commit is queued on the main thread rather than run
		// at once, so the new screen appears only after the looper runs.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}
}
