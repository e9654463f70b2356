/*
 * Stand-in for the outside offer-wall SDK (com.waps), which no registry serves: how AppConnect
 * reports the points balance.
 */
package com.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int points);

	void getUpdatePointsFailed(String error);
}
