/*
 * Stand-in for the outside banner ad SDK (com.mt.airad), which no registry serves: it shows no ad,
 * it only logs each call under the tag "AirAD".
 */
package com.mt.airad;

import android.content.Context;
import android.util.Log;

public class AirAD {
	private static final String TAG = "AirAD";

	public static void setGlobalParameter(String appId, double interval) {
		Log.i(TAG, "setGlobalParameter " + appId + " " + interval);
	}

	public AirAD(Context context, int position, int animation) {
		Log.i(TAG, "create " + context.getClass().getSimpleName());
	}

	public void destory() {
		Log.i(TAG, "destory");
	}
}
