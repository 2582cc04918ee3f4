/*
 * Schedules, cancels and checks two repeating wake-up alarms that both start
 * CheckSubscriptionService, one for the subscription and one for news. Each alarm is keyed by its
 * own request code and action, so the methods for one never touch the other. The create methods
 * read endDt from a status JSON to set the first run, then repeat every TIME_INTERVAL. Cancelling
 * rebuilds the matching PendingIntent and cancels both the alarm and the PendingIntent, which is
 * what makes checkForAlarm report false afterwards.
 */
package com.jalrafen.hrd365.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AlarmUtils {

    /**
     * @description Alarm Id
     */
    public static final int ALARM_ID = 1001;

    /**
     * @description Alarm Id
     */
    public static final int ALARM_ID_NEWS = 1002;

    /**
     * @description number of days
     */
    public static final int DAYS = 7;

    /**
     * @description time interval for alarm
     */
    public static long TIME_INTERVAL = AlarmManager.INTERVAL_DAY * DAYS;

    /**
     * Paired with ALARM_ID, this action identifies the subscription alarm's PendingIntent, so
     * create, cancel and check must all use the same pair.
     */
    public static final String ACTION_ALARM_RECEIVER = "ACTION_ALARM_RECEIVER";

    /**
     * Paired with ALARM_ID_NEWS; it differs from the subscription action so the two PendingIntents
     * never match each other.
     */
    public static final String ACTION__NEWS_ALARM_RECEIVER = "ACTION_NEWS_ALARM_RECEIVER";

    private static final String TAG = "AlarmUtils";

    /**
     * The alarm first runs the day after endDt, then every TIME_INTERVAL. If endDt is missing,
     * optString gives "", which fails to parse. The exception is caught and the alarm first runs
     * TIME_INTERVAL (7 × INTERVAL_DAY = 604,800,000 ms) from now.
     */
    public static void createAlarm(Context context, JSONObject statusObject) {

        long firstRun = System.currentTimeMillis() + TIME_INTERVAL;
        try {
            // Only the leading part of endDt that fits this pattern is read, in the device's
            // default time zone; SimpleDateFormat.parse ignores any trailing text such as
            // fractional seconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();

            String endDate = statusObject.optString("endDt");
            // Used only for the log line below; it plays no part in firstRun.
            String currentDateFormatted = simpleDateFormat.format(currentDate);

            Date expiryDate = sdf.parse(endDate);

            LogUtil.displayErrorLog("isSubscriptionDateExpired", "currentDateFormatted: " + currentDateFormatted);

            Calendar cal = Calendar.getInstance();
            cal.setTime(expiryDate);
            // An endDt of 09:30 on some day gives a first run at 09:30 the next day; an endDt more
            // than a day old gives a trigger time in the past, which AlarmManager fires right
            // away.
            cal.add(Calendar.DATE, 1);

            // The first run is the time of endDt plus one day.
            firstRun = cal.getTimeInMillis();

        } catch (Exception e) {
            LogUtil.displayException("createAlarm", e);
        }

        Intent i = new Intent(context, CheckSubscriptionService.class);
        i.setAction(ACTION_ALARM_RECEIVER);
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same code and intent
        // before making a new one, so calling createAlarm again replaces the schedule instead of
        // adding a second alarm.
        PendingIntent pending = PendingIntent.getService(context, ALARM_ID, i, PendingIntent.FLAG_CANCEL_CURRENT
            | PendingIntent.FLAG_IMMUTABLE);
        m.setRepeating(AlarmManager.RTC_WAKEUP, firstRun, TIME_INTERVAL, pending);
        LogUtil.appendLog("CREATE Alarm !");
        LogUtil.displayErrorLog(TAG, " CREATE Alarm ! ");
    }

    /**
     * The intent must be built exactly as in createAlarm, because AlarmManager.cancel removes only
     * alarms whose intent matches; pending.cancel then drops the PendingIntent so later
     * FLAG_NO_CREATE lookups return null.
     */
    public static void cancelAlarms(Context context) {
        Intent i = new Intent(context, CheckSubscriptionService.class);
        i.setAction(ACTION_ALARM_RECEIVER);
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getService(context, ALARM_ID, i, PendingIntent.FLAG_CANCEL_CURRENT
            | PendingIntent.FLAG_IMMUTABLE);
        m.cancel(pending);
        pending.cancel();

        LogUtil.appendLog("cancelAlarms !");
        LogUtil.displayErrorLog(TAG, " cancelAlarms ! ");
    }

    /**
     * FLAG_NO_CREATE makes getService return null instead of creating one, so the result shows
     * whether a live subscription PendingIntent exists; it does not look at the AlarmManager
     * schedule or at the news alarm.
     */
    public static boolean checkForAlarm(Context context) {

        boolean alarmUp =
            (PendingIntent.getService(context, ALARM_ID, new Intent(context, CheckSubscriptionService.class)
                .setAction(ACTION_ALARM_RECEIVER),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_IMMUTABLE) != null);

        LogUtil.displayErrorLog("TAG: TEST APP:  ", "alarm is " + (alarmUp ? "" : "not") + " working...");
        LogUtil.appendLog("alarm is " + (alarmUp ? "" : "not") + " working...");
        return alarmUp;
    }

    // News alarm setup

    public static void createAlarmForNews(Context context, JSONObject newStatusObject) {

        long firstRun = System.currentTimeMillis() + TIME_INTERVAL;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date currentDate = new Date();
            String endDate = newStatusObject.optString("endDt");
            String currentDateFormatted = simpleDateFormat.format(currentDate);
            Date expiryDate = sdf.parse(endDate);
            LogUtil.displayErrorLog("isNewsExpired", "currentDateFormatted: " + currentDateFormatted);

            Calendar cal = Calendar.getInstance();
            cal.setTime(expiryDate);
            cal.add(Calendar.DATE, 1);

            // As in createAlarm: the first run is the day after endDt.
            firstRun = cal.getTimeInMillis();

        } catch (Exception e) {
            LogUtil.displayException("createAlarmForNews", e);
        }

        // Same target service as the subscription alarm, distinguished only by action and request
        // code; the service does not read the action, so both alarms run the same check.
        Intent i = new Intent(context, CheckSubscriptionService.class);
        i.setAction(ACTION__NEWS_ALARM_RECEIVER);
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getService(context, ALARM_ID_NEWS, i, PendingIntent.FLAG_CANCEL_CURRENT
            | PendingIntent.FLAG_IMMUTABLE);
        m.setRepeating(AlarmManager.RTC_WAKEUP, firstRun, TIME_INTERVAL, pending);
        LogUtil.appendLog("createAlarmForNews Alarm !");
        LogUtil.displayErrorLog(TAG, " createAlarmForNews Alarm ! ");
    }

    /**
     * Mirror of cancelAlarms for the news pair; it leaves the subscription alarm in place.
     */
    public static void cancelNewsAlarms(Context context) {
        Intent i = new Intent(context, CheckSubscriptionService.class);
        i.setAction(ACTION__NEWS_ALARM_RECEIVER);
        AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getService(context, ALARM_ID_NEWS, i, PendingIntent.FLAG_CANCEL_CURRENT
            | PendingIntent.FLAG_IMMUTABLE);
        m.cancel(pending);
        pending.cancel();
        LogUtil.appendLog("cancelNewsAlarms !");
        LogUtil.displayErrorLog(TAG, " cancelNewsAlarms ! ");
    }
}
