/*
 * On each broadcast it receives, checks whether WiFi or mobile data is connected and, if so, reads
 * every stored ErrorLog row and hands the list to ErrorLogService as an intent extra. No service
 * is started when the table is empty, when the query fails, or when neither network is connected.
 */
package com.jalrafen.hrd365.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrafen.hrd365.model.ErrorLog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;

public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {

		if (NetworkDetector.checkNetworkStatus(context)) {
			// check any log is in database
			try {

				ArrayList<ErrorLog> errorLogList = new ArrayList<>();
				errorLogList.addAll(SQLite.select().from(ErrorLog.class)
						.queryList());

				if (!errorLogList.isEmpty()) {
					Intent s = new Intent(context, ErrorLogService.class);
					s.putExtra(ErrorLogService.PARAM_NAME, errorLogList);
					context.startService(s);
				}
			} catch (Exception e) {
				LogUtil.displayException("NetworkChangeReceiver", e);
			}
		}

	}
}
