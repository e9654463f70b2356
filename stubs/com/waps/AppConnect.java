/*
 * Stand-in for the outside offer-wall and points SDK (com.waps), which no registry serves. It shows
 * no offers and no push ads, and answers unpaid: the balance starts at 0 and nothing here raises it.
 * Each call is logged under the tag "AppConnect".
 */
package com.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static final String TAG = "AppConnect";
	private static AppConnect instance;
	private int points = 0;

	public static synchronized AppConnect getInstance(Context context) {
		Log.i(TAG, "getInstance " + context.getClass().getSimpleName());
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setPushAudio(boolean audio) {
		Log.i(TAG, "setPushAudio " + audio);
	}

	public void getPushAd() {
		Log.i(TAG, "getPushAd");
	}

	public void finalize() {
		Log.i(TAG, "finalize");
	}

	public void showOffers(Context context) {
		Log.i(TAG, "showOffers");
	}

	public synchronized void getPoints(UpdatePointsNotifier notifier) {
		Log.i(TAG, "getPoints " + points);
		notifier.getUpdatePoints("积分", points);
	}

	public synchronized void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > points) {
			Log.i(TAG, "spendPoints " + amount + " refused");
			notifier.getUpdatePointsFailed("积分不足");
			return;
		}
		points -= amount;
		Log.i(TAG, "spendPoints " + amount);
		notifier.getUpdatePoints("积分", points);
	}
}
