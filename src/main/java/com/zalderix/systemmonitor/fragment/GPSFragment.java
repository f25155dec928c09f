/*
 * Shows GPS position details in a list, with a button that leads to the location settings for
 * turning GPS on or off. onActivityCreated fetches the LocationManager. onResume sets the button
 * image and either fills the list through ShowGPSInfo or clears it. It then registers a receiver
 * for provider changes that repeats the same check, and onPause unregisters it. Clicking the
 * button opens a confirmation dialog whose wording depends on whether GPS is on. The fragment also
 * loads a banner ad and, on every tenth view created, a full screen ad.
 */
package com.zalderix.systemmonitor.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.zalderix.systemmonitor.adapter.ItemListAdapter;
import com.zalderix.systemmonitor.model.Item;
import com.zalderix.systemmonitor.utility.BestLocation;
import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GPSFragment extends Fragment implements View.OnClickListener{
	
	private Button btnGPS;
	/**
	 * Set in onActivityCreated, which runs after onCreateView and before onResume, so onResume,
	 * the receiver and onClick can all use it.
	 */
	private LocationManager locationManager;
	private ListView lvGPSInfo;
	private ItemListAdapter adapter;
	private AdView adView = null;
	private InterstitialAd fullScreenAd;
	private AdRequest bannerRequest,fullScreenRequest;
	/**
	 * Runs on each change to the location providers and mirrors the check in onResume. Toggling
	 * GPS therefore updates the screen while it is in the foreground.
	 */
	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {
			
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				btnGPS.setBackgroundResource(R.drawable.gps_enable);
				ShowGPSInfo();
				
			} else {
				btnGPS.setBackgroundResource(R.drawable.gps_disable);
				
				// An empty list clears any position rows left over from when GPS was on.
				ArrayList<Item> mList = new ArrayList<Item>();
				adapter = new ItemListAdapter(getActivity(), mList);
				lvGPSInfo.setAdapter(adapter);
				
			}
		}
	};
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.gps_fragment_layout,container, false);
		btnGPS = (Button) fragmentView.findViewById(R.id.btnGPS);
		btnGPS.setOnClickListener(this);
		lvGPSInfo = (ListView) fragmentView.findViewById(R.id.lvGPSInfo);
		// Initialize the ad.
		 
        adView = (AdView) fragmentView.findViewById(R.id.adView);
        
		// Create an ad request.
        bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
   
        // SplashActivity's shared counter chooses every tenth view. At counts 0, 10 and 20 a full
        // screen ad is requested and shown once it loads, and every creation adds one.
        if(  SplashActivity.interstitialCount%10 == 0 ){
   		 fullScreenAd = new InterstitialAd(getActivity());
   		 fullScreenAd.setAdUnitId(getResources().getString(R.string.interistitial_id) );
   		 fullScreenRequest = new AdRequest.Builder().build();
   		 fullScreenAd.loadAd( fullScreenRequest );
   		  System.out.println("111 mainactivity");

   		fullScreenAd.setAdListener( new AdListener() {
  			 @Override
  	            public void onAdLoaded()
  	            {
  	                    fullScreenAd.show();
  	            }
  		});
   	
   	}
     
        SplashActivity.interstitialCount++;
		return fragmentView;
		
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Fetched here, once the fragment is attached to its activity.
		locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
		
				
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reads the provider state directly, because a change made while the fragment was paused
		// sent no broadcast to it.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			btnGPS.setBackgroundResource(R.drawable.gps_enable);
			ShowGPSInfo();
			
		} else {
			btnGPS.setBackgroundResource(R.drawable.gps_disable);
			
			ArrayList<Item> mList = new ArrayList<Item>();
			adapter = new ItemListAdapter(getActivity(), mList);
			lvGPSInfo.setAdapter(adapter);
			
		}
		
		// Registered here and unregistered in onPause, so the receiver only runs while the
		// fragment is in the foreground.
		getActivity().registerReceiver(locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
		
		
	}


	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(locationReceiver);
	}


	private void ShowGPSInfo() {
		// A new BestLocation is made on each call, and the rows show whatever values it reports.
		BestLocation loca = new BestLocation(getActivity());
		
		
		ArrayList<Item> mList = new ArrayList<Item>();
		Item item1 = new Item();
		item1.setTitle("Latitude");
		item1.setDescription(loca.getLat()+"");
		mList.add(item1);
		
		Item item2 = new Item();
		item2.setTitle("Longitude");
		item2.setDescription(loca.getLon()+"");
		mList.add(item2);
		
		Item item3 = new Item();
		item3.setTitle("Altitude");
		// "#.###" keeps up to three decimals and drops trailing zeros; for example, 123.45678
		// becomes "123.457 m" and 12.0 becomes "12 m".
		DecimalFormat df = new DecimalFormat("#.###");
		item3.setDescription(df.format(loca.getAltitude()) +" m");
		mList.add(item3);
		
		Item item4 = new Item();
		item4.setTitle("Speed");
		// Speed and precision are joined to their units by plain string concatenation, without a
		// formatter.
		item4.setDescription(loca.getSpeed() + " Km/h");
		mList.add(item4);
		
		Item item5 = new Item();
		item5.setTitle("Precision");
		item5.setDescription(loca.getAccuracy() +" m");
		mList.add(item5);
		adapter = new ItemListAdapter(getActivity(), mList);
		lvGPSInfo.setAdapter(adapter);
		
		 
		
	}


	@Override
	public void onClick(View view) {
		// The click does not change GPS itself. Both branches only open a dialog, chosen by the
		// current provider state.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			ShowDisableAlert();
			
		} else {
			
			ShowGPSAlert();
			
		}
		
	}


	private void ShowDisableAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("GPS is enable in your device. Would you like to disable it?");
		// The dialog cannot be cancelled, so the back key does not dismiss it; only Disable or
		// Cancel closes it.
		builder.setCancelable(false);
		builder.setPositiveButton("Disable", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Opens the system location settings, where the user turns GPS off. On return,
				// onResume rechecks the state and refreshes the screen.
				Intent sintent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(sintent);
			}

			
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		//Creating dialog box
		AlertDialog alert = builder.create();
		alert.show();
		
		
	}


	private void ShowGPSAlert() {
		// Builds the same dialog as ShowDisableAlert with wording for enabling; its positive
		// button opens the same settings screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("GPS is disabled in your device. Would you like to enable it?");
		builder.setCancelable(false);
		builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent sintent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(sintent);
			}

			
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		//Creating dialog box
		AlertDialog alert = builder.create();
		alert.show();
		
	}

	
}
