/*
 * Reports whether a WiFi or mobile network is connected by scanning every network that
 * ConnectivityManager lists and matching type names case-insensitively, so other types such as
 * Ethernet count as offline. getInstance lazily creates one shared object, but checkNetworkStatus
 * is static and needs no instance.
 */
package com.jalrafen.hrd365.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetector {

	public static NetworkDetector refrence;

	public static NetworkDetector getInstance() {
		if (refrence == null) {
			refrence = new NetworkDetector();
		}

		return refrence;

	}

	public static boolean checkNetworkStatus(final Context context) {

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		boolean isConnected = false;
		boolean isWiFi = false;
		boolean mobileData = false;
		// One connected match is enough, and the flags only ever change from false to true, so the
		// order of networks does not matter.
		for (NetworkInfo info : networkInfo) {
			if (info.getTypeName().equalsIgnoreCase("WIFI"))

				if (info.isConnected())
					isWiFi = true;
			if (info.getTypeName().equalsIgnoreCase("MOBILE"))

				if (info.isConnected())
					mobileData = true;
		}

		if (isWiFi == true || mobileData == true)
			isConnected = true;

		return isConnected;
	}

}
