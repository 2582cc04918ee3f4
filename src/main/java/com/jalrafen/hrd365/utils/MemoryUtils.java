/*
 * Returns a MemoryInfo snapshot filled in by the system ActivityManager for the given activity, or
 * null when the activity is null, so callers must check for null.
 */
package com.jalrafen.hrd365.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {
	
	
	public static ActivityManager.MemoryInfo getAvailableMemory(Activity activity) {
		ActivityManager.MemoryInfo mi = null;
		if (activity != null) {
			ActivityManager activityManager = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);
			mi = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(mi);
		}
		return mi;
	}

}
