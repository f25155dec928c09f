/*
 * Shows the Bluetooth adapter's address, name and scan mode in a list, and gives a button that
 * turns the adapter on or off. onCreateView wires the views, sets the button image from the
 * adapter state, registers a receiver for scan mode changes and loads ads. Both onResume and that
 * receiver run the same three steps in order: GetScanMode, then GetBluetoothInfo, then
 * DisplayList. These steps pass their results through strMode and mList. The receiver stays
 * registered until onDestroy.
 */
package com.zalderix.systemmonitor.fragment;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.zalderix.systemmonitor.adapter.ItemListAdapter;
import com.zalderix.systemmonitor.model.Item;
import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class BluetoothFragment extends Fragment implements View.OnClickListener{
	
	private Button btnBluetooth;
	private BluetoothAdapter bAdapter;
	/**
	 * Holds the label shown for visibility. GetScanMode overwrites it only for the three known
	 * modes, so any other mode keeps the previous label.
	 */
	private String strMode = "nnnn";
	private ListView lvBluetoothInfo;
	private ArrayList<Item> mList;
	private ItemListAdapter adapter;
	private AdView adView = null;
	private InterstitialAd fullScreenAd;
	private AdRequest bannerRequest,fullScreenRequest;
	
	/**
	 * Fires on each scan mode broadcast. If the extra is missing, the ERROR default matches no
	 * case in GetScanMode, so the label stays as it was.
	 */
	private BroadcastReceiver bReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE,
						BluetoothAdapter.ERROR);
				
				GetScanMode( state);
				GetBluetoothInfo(strMode);
				DisplayList();
			} 
			
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    View fragmentView = inflater.inflate(R.layout.bluetooth_fragment_layout, container, false);
		btnBluetooth = (Button) fragmentView.findViewById(R.id.btnBluetooth);
		btnBluetooth.setOnClickListener(this);
		lvBluetoothInfo = (ListView) fragmentView.findViewById(R.id.lvBluetoothInfo);
		// Initialize the ad.
		 
        adView = (AdView) fragmentView.findViewById(R.id.adView);
        
		bAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter means the device has no Bluetooth. onResume and onClick test for null and
		// then do nothing, so no list is shown.
		if (bAdapter == null) {
			Toast.makeText(getActivity(), "Bluetooth adapter is not avaiable on your device", Toast.LENGTH_LONG).show();
			
		} else {
			
			
			if (bAdapter.isEnabled()) {
				btnBluetooth.setBackgroundResource(R.drawable.bluetooth_ico);
				
			} else {
				btnBluetooth.setBackgroundResource(R.drawable.bluetooth_disable);
				
			}
			
		}
		
		 getActivity().registerReceiver(bReceiver, 
        		        new IntentFilter(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED));
		
		bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
        // A counter shared through SplashActivity picks every tenth view. At counts 0, 10 and 20 a
        // full screen ad is requested, and every creation of this view adds one.
        if(  SplashActivity.interstitialCount%10 == 0 ){
   		 fullScreenAd = new InterstitialAd(getActivity());
   		 fullScreenAd.setAdUnitId(getResources().getString(R.string.interistitial_id) );
   		 fullScreenRequest = new AdRequest.Builder().build();
   		 fullScreenAd.loadAd( fullScreenRequest );
   		  System.out.println("111 mainactivity");

   		// The ad is shown as soon as it finishes loading. If loading fails, this listener shows
   		// nothing.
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

	

	private void GetScanMode(int state) {
		 
		// Maps the adapter's scan mode to a label; for example, SCAN_MODE_CONNECTABLE becomes
		// "Connectable".
		switch (state) {
		
	    case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
	    	strMode = "Visible";
	        
	        break;
	    case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
	        strMode = "Connectable";
	        break;
	    case BluetoothAdapter.SCAN_MODE_NONE:
	        strMode = "Not visible";
	        
	    }
		
	}



	

	

	@Override
	public void onResume() {
		super.onResume();
		
		if (bAdapter != null) {
			// Reads the current mode directly, because no broadcast arrives while the mode is
			// unchanged. This fills the list each time the fragment returns to the foreground.
			GetScanMode(bAdapter.getScanMode());
			GetBluetoothInfo(strMode);
			
			DisplayList();
		
		}
		
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(bReceiver);
	}



	private void DisplayList() {
		// Builds a new adapter each time rather than notifying the old one, because
		// GetBluetoothInfo replaces the list object.
		adapter = new ItemListAdapter(getActivity(), mList );
		lvBluetoothInfo.setAdapter(adapter);
	}

	private void GetBluetoothInfo(String strScanMode) {
		// Replaces the list with three rows in fixed order: address, name, visibility. bAdapter
		// must be non-null here.
		mList = new ArrayList<Item>();
		Item address = new Item("MAC Address", bAdapter.getAddress());
		Item name = new Item("Device Name", bAdapter.getName());
		Item visibility = new Item("Device Visibility", strScanMode);
		mList.add(address);
		mList.add(name);
		mList.add(visibility);
	}

	@Override
	public void onClick(View view) {
		
		if (null != bAdapter) {
			
			// Toggles the adapter and changes the button image at once, without waiting for the
			// adapter to finish changing state.
			if (!bAdapter.isEnabled()) {
				bAdapter.enable();
				btnBluetooth.setBackgroundResource(R.drawable.bluetooth_ico);
			} else {
				bAdapter.disable();
				btnBluetooth.setBackgroundResource(R.drawable.bluetooth_disable);
			}
		}
	}

	

}
