/*
 * Shows the CPU time split as a pie chart and as text, plus the core count and frequency range,
 * refreshed every two seconds while the fragment is visible. onCreateView finds the views, counts
 * the cores once, and creates the handler and number format. onResume starts the updater, which
 * calls UpdateText and then reposts itself; onPause removes it. UpdateText asks CPUInfo to
 * refresh, rebuilds the four pie slices from its percentages, and rewrites the labels. The
 * fragment also loads a banner ad and, on every tenth view created, a full screen ad.
 */
package com.zalderix.systemmonitor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.zalderix.systemmonitor.cpuhelpher.CPUHelpher;
import com.zalderix.systemmonitor.cpuhelpher.CPUInfo;
import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class CPUFragment extends Fragment {

	private PieGraph pieGraph;
	private TextView txtUser, txtSystem, txtIdle, txtNice, txtCore, txtMax,
			txtMin;
	private CPUInfo cpuInfo;
	/**
	 * Counted once in onCreateView from the cpuN entries, so it does not change while the fragment
	 * lives.
	 */
	private int NUMBER_OF_CORES;
	private Handler handler;
	private DecimalFormat nf;
	private AdView adView = null;
	private InterstitialAd fullScreenAd;
	private AdRequest bannerRequest,fullScreenRequest;

	/**
	 * Removes any pending callback before posting, so only one run stays queued. Calling run()
	 * again from onResume therefore does not start a second two-second loop.
	 */
	private Runnable updater = new Runnable() {

		public void run() {

			UpdateText();

			handler.removeCallbacks(updater);
			handler.postDelayed(updater, 2000);
		}
	};

	public CPUFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragmentView = inflater.inflate(R.layout.cpu_fragment_layout,
				container, false);
		pieGraph = (PieGraph) fragmentView.findViewById(R.id.graph);
		txtSystem = (TextView) fragmentView.findViewById(R.id.txtSystem);
		txtUser = (TextView) fragmentView.findViewById(R.id.txtUser);
		txtIdle = (TextView) fragmentView.findViewById(R.id.txtIdle);
		txtNice = (TextView) fragmentView.findViewById(R.id.txtNice);
		txtCore = (TextView) fragmentView.findViewById(R.id.txtCore);
		txtMax = (TextView) fragmentView.findViewById(R.id.txtMax);
		txtMin = (TextView) fragmentView.findViewById(R.id.txtMin);

		// Must exist before onResume, since the first update runs there.
		cpuInfo = new CPUInfo();
		GetNumberOfCores();
		handler = new Handler();
		nf = new DecimalFormat("0.0");
		// Initialize the ad.
		 
        adView = (AdView) fragmentView.findViewById(R.id.adView);
        
		// Create an ad request.
		bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
   
        // SplashActivity's shared counter picks every tenth view. At counts 0, 10 and 20 a full
        // screen ad is requested, and the count goes up on every creation.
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
	public void onResume() {
		super.onResume();
		// Runs one update at once on the main thread; the updater then reschedules itself every
		// 2000 ms.
		updater.run();
	}

	private void UpdateText() {
		cpuInfo.update();
		// Slices are cleared and rebuilt on each tick, so the chart always holds exactly four
		// slices, in the order System, User, Idle, Nice.
		pieGraph.removeSlices();

		PieSlice slice1 = new PieSlice();
		PieSlice slice2 = new PieSlice();
		PieSlice slice3 = new PieSlice();
		PieSlice slice4 = new PieSlice();

		slice1.setTitle("System");
		slice1.setColor(Color.parseColor("#f40ba4"));
		slice1.setValue(cpuInfo.getSyspct());
		pieGraph.addSlice(slice1);

		slice2.setTitle("User");
		slice2.setColor(Color.parseColor("#f1f40b"));
		slice2.setValue(cpuInfo.getUserpct());
		pieGraph.addSlice(slice2);

		slice3.setTitle("Idle");
		slice3.setColor(Color.parseColor("#99CC00"));
		slice3.setValue(cpuInfo.getIdlepct());
		pieGraph.addSlice(slice3);

		slice4.setTitle("Nice");
		slice4.setColor(Color.parseColor("#11a6dd"));
		slice4.setValue(cpuInfo.getNicepct());
		pieGraph.addSlice(slice4);

		for (PieSlice sl : pieGraph.getSlices()) {
			// Each slice's goal is set to the value it already has before the animation starts.
			sl.setGoalValue(sl.getValue());
			pieGraph.setDuration(1000);
			pieGraph.setInterpolator(new AccelerateDecelerateInterpolator());
			pieGraph.animateToGoalValues();
		}

		double sysP = 0;
		double userP = 0;
		double idleP = 0;
		double niceP = 0;
		// Values that are not above zero show as 0.0 in the text, while the pie above still uses
		// the raw values.
		if (cpuInfo.getSyspct() > 0) {
			sysP = cpuInfo.getSyspct();
		}
		if (cpuInfo.getUserpct() > 0) {
			userP = cpuInfo.getUserpct();
		}

		if (cpuInfo.getIdlepct() > 0) {
			idleP = cpuInfo.getIdlepct();
		}

		if (cpuInfo.getNicepct() > 0) {
			niceP = cpuInfo.getNicepct();
		}


		// The "0.0" format keeps one decimal; for example, 12.34 shows as "System: 12.3%".
		txtSystem.setText("System: " + nf.format(sysP) + "%");
		txtUser.setText("User: " + nf.format(userP) + "%");
		txtIdle.setText("Idle: " + nf.format(idleP) + "%");
		txtNice.setText("Nice: " + nf.format(niceP) + "%");

		txtCore.setText("Total Core: " + NUMBER_OF_CORES);
		// The helper's strings are parsed as whole numbers, and integer division by 1000 gives
		// MHz; for example, "1512500" becomes 1512 MHz. A non-numeric string makes parseInt throw.
		int maxFreq = Integer.parseInt(CPUHelpher.getMaxCPUFreq());
		int minFreq = Integer.parseInt(CPUHelpher.getMinCPUFreq());
		txtMax.setText("Max Frequency: " + maxFreq / 1000 + " MHz");
		txtMin.setText("Min Frequency: " + minFreq / 1000 + " MHz");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the refresh loop; onResume restarts it.
		handler.removeCallbacks(updater);

	}

	private void GetNumberOfCores() {
		// Counts the directory entries named "cpu" followed by digits. For example, cpu0 to cpu7
		// gives 8, while entries such as cpufreq or cpuidle fail the pattern.
		NUMBER_OF_CORES = new File("/sys/devices/system/cpu/")
				.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
							return true;
						}
						return false;
					}
				}).length;
	}

}
