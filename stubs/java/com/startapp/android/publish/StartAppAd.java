/*
 * Stand-in for the StartApp ad SDK's StartAppAd, which can't be had here. It shows no ad and only
 * logs what it was asked.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class StartAppAd {

	public enum AdMode {
		OFFERWALL
	}

	private static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
	}

	public static void showSlider(Activity activity) {
		Log.i(TAG, "showSlider " + activity.getClass().getSimpleName());
	}

	public void loadAd() {
		Log.i(TAG, "loadAd");
	}

	public void loadAd(AdMode adMode) {
		Log.i(TAG, "loadAd " + adMode);
	}

	public void showAd() {
		Log.i(TAG, "showAd");
	}

	public void onBackPressed() {
		Log.i(TAG, "onBackPressed");
	}
}
