/*
 * Shows battery state from the sticky ACTION_BATTERY_CHANGED broadcast. The receiver registered in
 * onCreateView redraws a two-slice pie of charge left and used, sets the level text, and rebuilds
 * the detail list from the intent's extras, turning the health, status and plug codes into labels
 * with the three helper methods. onDestroy unregisters it. The view also loads a banner ad and,
 * when the shared counter in SplashActivity is a multiple of ten, an interstitial.
 */
package com.zalderix.systemmonitor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.zalderix.systemmonitor.adapter.ItemListAdapter;
import com.zalderix.systemmonitor.model.Item;
import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class BatteryFragment extends Fragment {

	private PieGraph pieGraph;
	private ListView lvBatteryInfo;
	private int batteryPCT;
	private TextView txtbatteryLevel;
	private ArrayList<Item> mList;
	private ItemListAdapter adapter;
	private AdView adView = null;
	private AdRequest bannerRequest;
	private InterstitialAd fullScreenAd;
	private AdRequest fullScreenRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.battery_fragment_layout, container, false);

		pieGraph = (PieGraph) root.findViewById(R.id.graph);
		// -1 marks that no broadcast has arrived yet; the first one may come at once, since the
		// battery broadcast is sticky.
		batteryPCT = -1;
		txtbatteryLevel = (TextView) root.findViewById(R.id.txtbatteryLevel);
		lvBatteryInfo = (ListView) root.findViewById(R.id.lvBatteryInfo);

		// Registered only after the pie, text and list views are set, since onReceive uses all
		// three.
		getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		adView = (AdView) root.findViewById(R.id.adView);
		bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);

		// Checked before the counter is raised, unlike AppsFragment, so here a count of 10 shows
		// the ad and then becomes 11.
		if (SplashActivity.interstitialCount % 10 == 0) {
			fullScreenAd = new InterstitialAd(getActivity());
			fullScreenAd.setAdUnitId(getResources().getString(R.string.interistitial_id));
			fullScreenRequest = new AdRequest.Builder().build();
			fullScreenAd.loadAd(fullScreenRequest);
			System.out.println("111 mainactivity");

			fullScreenAd.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					fullScreenAd.show();
				}

			});
		}
		SplashActivity.interstitialCount++;

		return root;
	}



	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// EXTRA_LEVEL is used as a percentage as it stands; if the extra is missing, the level
			// counts as 100.
			batteryPCT = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
			pieGraph.removeSlices();
			PieSlice slice = new PieSlice();
			PieSlice slice2 = new PieSlice();
			slice.setTitle("Battery Level 1");
			slice.setColor(Color.parseColor("#09cdf7"));
			slice.setValue(batteryPCT);
			pieGraph.addSlice(slice);
			// add rest
			slice2.setTitle("Battery Level 2");
			slice2.setColor(Color.parseColor("#047bad"));
			// Example: level 80 gives slices of 80 and about 20; at 100 the second slice is
			// 0.00001 rather than 0, so it is never exactly zero.
			slice2.setValue(100 - batteryPCT + 0.00001F);
			pieGraph.addSlice(slice2);

			for (PieSlice pieSlice : pieGraph.getSlices()) {
				pieSlice.setGoalValue(pieSlice.getValue());
				pieGraph.setDuration(1000);
				pieGraph.setInterpolator(new AccelerateDecelerateInterpolator());
				pieGraph.animateToGoalValues();
			}
			txtbatteryLevel.setText("Level: " + batteryPCT + "%");

			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			// getString gives null if the broadcast has no technology extra.
			String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

			mList = new ArrayList<>();
			Item item = new Item("Power Source", getPlugged(plugged));
			mList.add(item);
			item = new Item("Technology", technology);
			mList.add(item);
			// The temperature extra is in tenths of a degree Celsius, so 305 becomes 30.5 °C;
			// voltage is already in millivolts.
			item = new Item("Temperature", (temperature / 10f) + " \u00b0C");
			mList.add(item);
			item = new Item("Voltage", voltage + " mV");
			mList.add(item);
			item = new Item("Health", getBatteryHealth(health));
			mList.add(item);
			item = new Item("Status", getBatteryStatus(status));
			mList.add(item);

			// A new list and adapter are built on every broadcast, replacing the previous ones
			// rather than updating them.
			adapter = new ItemListAdapter(getActivity(), mList);
			lvBatteryInfo.setAdapter(adapter);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(batteryReceiver);
	}

	/**
	 * Maps an EXTRA_HEALTH code to a label; codes not listed, including 0 when the extra is
	 * missing, give "Unknown".
	 */
	private String getBatteryHealth(int healthCode) {
		String health;

		switch (healthCode) {
		case BatteryManager.BATTERY_HEALTH_COLD:
			health = "Cold";
			break;
		case BatteryManager.BATTERY_HEALTH_DEAD:
			health = "Dead";
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:
			health = "Good";
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			health = "Overheat";
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			health = "Over Voltage";
			break;
		case BatteryManager.BATTERY_HEALTH_UNKNOWN:
			health = "Unknown";
			break;
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			health = "Unspecified Failure";
			break;
		default:
			health = "Unknown";
			break;
		}
		return health;
	}

	/**
	 * Maps an EXTRA_STATUS code to a label, with "Unknown" for any other code.
	 */
	private String getBatteryStatus(int statusCode) {
		String status;

		switch (statusCode) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			status = "Charging";
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			status = "Discharging";
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			status = "Not Charging";
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			status = "Full";
			break;
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
			status = "Unknown";
			break;
		default:
			status = "Unknown";
			break;
		}
		return status;
	}

	/**
	 * Maps EXTRA_PLUGGED to a power source label; 0, meaning not plugged in, and any value that is
	 * not exactly one of the three constants give "Battery".
	 */
	private String getPlugged(int plugged) {
		String source;
		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			source = "AC";
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			source = "USB";
			break;
		case BatteryManager.BATTERY_PLUGGED_WIRELESS:
			source = "Wireless";
			break;
		default:
			source = "Battery";
		}
		return source;
	}
}
