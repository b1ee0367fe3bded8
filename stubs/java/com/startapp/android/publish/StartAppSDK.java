/*
 * Stand-in for the StartApp ad SDK's init, which can't be had here. It only logs the ids it is
 * given.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

	public static void init(Context context, String developerId, String appId) {
		Log.i("StartAppSDK", "init " + developerId + " " + appId);
	}
}
