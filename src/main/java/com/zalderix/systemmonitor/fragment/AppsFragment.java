/*
 * Shows the installed non-system apps in a swipeable list. The list is built off the UI thread by
 * RunningAppsTask, which shows a progress dialog, calls AppInfo.getInstalledApps in the background
 * and binds the result to the ListView found in onCreateView. Each time the activity is created,
 * it also raises the shared counter in SplashActivity and, on every tenth count, loads an
 * interstitial ad that shows once it has loaded.
 */
package com.zalderix.systemmonitor.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.zalderix.systemmonitor.adapter.AppsInfoListAdapter;
import com.zalderix.systemmonitor.apps.AppInfo;
import com.zalderix.systemmonitor.apps.PInfo;
import com.gloom.devicemanager.R;
import com.gloom.devicemanager.SplashActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class AppsFragment extends Fragment {

	private ListView lvAppsInfo;
	private AppInfo appInfo = null;
	private AppsInfoListAdapter adapter;
	private RunningAppsTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.apps_fragment_layout, container, false);
		lvAppsInfo = (ListView) root.findViewById(R.id.lvAppsInfo);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before the task starts, because doInBackground reads this field.
		appInfo = new AppInfo(getActivity());
		task = new RunningAppsTask();
		task.execute();
		// The counter is shared with other screens. It is raised before the check here, so a count
		// going from 9 to 10 shows the ad on this screen.
		SplashActivity.interstitialCount++;
		if (SplashActivity.interstitialCount % 10 == 0) {

			final InterstitialAd fullScreenAd = new InterstitialAd(getActivity());
			fullScreenAd.setAdUnitId(getResources().getString(R.string.interistitial_id));
			final AdRequest fullScreenRequest = new AdRequest.Builder().build();
			fullScreenAd.loadAd(fullScreenRequest);
			System.out.println("111 mainactivity");

			fullScreenAd.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					fullScreenAd.show();
				}

			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The list and the dialog go with the view, so a load still running must not reach them.
		task.cancel(true);
		task.pd.dismiss();
	}

	/**
	 * Runs onPreExecute and onPostExecute on the UI thread and the package scan on a worker
	 * thread.
	 */
	private class RunningAppsTask extends AsyncTask<Void, Void, ArrayList<PInfo>> {

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before loading starts. onPostExecute dismisses it, or
			// onDestroyView if the view goes first.
			pd = ProgressDialog.show(getActivity(), "", "Please wait...");
		}

		@Override
		protected ArrayList<PInfo> doInBackground(Void... params) {
			return appInfo.getInstalledApps(false);
		}

		@Override
		protected void onPostExecute(ArrayList<PInfo> appInfos) {
			pd.dismiss();
			adapter = new AppsInfoListAdapter(getActivity(), appInfos);
			lvAppsInfo.setAdapter(adapter);
			// Single mode lets only one row be swiped open at a time.
			adapter.setMode(SwipeItemMangerImpl.Mode.Single);
		}
	}
}
