/*
 * Handles the subscription and then news in two independent passes, each reading its saved status
 * JSON from preferences. When CommonUtils reports a status expired, the pass turns the matching
 * active flag off and cancels that alarm. Otherwise it parses the stored JSON and passes it to
 * AlarmUtils, whose endDt sets the next run.
 */
package com.jalrafen.hrd365.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds the subscription and news alarms from the status JSON saved in preferences. Cancels
 * each instead when its own status has expired.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * No action check is made, so any broadcast delivered to this receiver triggers the rebuild.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Separate try blocks stop a failure in the subscription pass from skipping the news pass.
        try {
            LogUtil.displayErrorLog("BootReceiver", "onReceive");
            LogUtil.displayDebugToast(context, "BootReceiver");
            String hasEnded = Constant.getStringPreferences(context, "prefSubscriptionStatus",
                    "preKeySubscriptionStatus");
            // hasEnded holds the whole status JSON; when nothing is stored under that key, neither
            // cancelling nor scheduling happens.
            if (!TextUtils.isEmpty(hasEnded)) {
                if (CommonUtils.isSubscriptionDateExpired(context)) {
                    Constant.setBooleanPreferences(context, "prefSubscription",
                            "preKeySubscription", false);
                    AlarmUtils.cancelAlarms(context);
                } else {
                    try {
                        // The preference is read again and parsed; text that is not a JSON object
                        // throws JSONException, which is logged, and createAlarm is then not
                        // called.
                        AlarmUtils.createAlarm(
                                context,
                                new JSONObject(Constant.getStringPreferences(context,
                                        "prefSubscriptionStatus", "preKeySubscriptionStatus")));
                        LogUtil.displayDebugToast(context, "BootReceiver createAlarm");
                    } catch (JSONException e) {
                        LogUtil.displayException("BootReceiver", e);
                    }

                }
            } else {
                LogUtil.displayDebugToast(context, "PREF_KEY_SUBSCRIPTION_STATUS not found");
                LogUtil.displayErrorLog("BootReceiver", "PREF_KEY_SUBSCRIPTION_STATUS not found");
            }
        } catch (Exception e) {
            LogUtil.displayException("BootReceiver", e);
        }

        try {
            LogUtil.displayDebugToast(context, "BootReceiver");

            String hasEnded =
                Constant.getStringPreferences(context, "prefNewsStatus", "preKeyNewsStatus");
            if (!TextUtils.isEmpty(hasEnded)) {
                // The news alarm follows the news status's own end date.
                if (CommonUtils.isNewsDateExpired(context)) {
                    // Clearing this flag matches what the subscription pass does with
                    // prefSubscription.
                    Constant.setBooleanPreferences(context, "prefNewsStatusActive", "preKeyNewsStatusActive",
                        false);

                    AlarmUtils.cancelNewsAlarms(context);

                } else {
                    try {
                        AlarmUtils.createAlarmForNews(
                            context,
                            new JSONObject(Constant.getStringPreferences(context, "prefNewsStatus",
                                "preKeyNewsStatus")));
                        LogUtil.displayDebugToast(context, "BootReceiver createAlarmForNews");
                    } catch (JSONException e) {
                        LogUtil.displayException("BootReceiver createAlarmForNews", e);
                    }

                }
            } else {
                LogUtil.displayDebugToast(context, "PREF_NEWS_STATUS not found");
                LogUtil.displayErrorLog("BootReceiver", "PREF_KEY_SUBSCRIPTION_STATUS not found");
            }
        } catch (Exception e) {
            LogUtil.displayException("BootReceiver News alarm", e);
        }

    }
}
