package com.jalrafen.hrd365.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.jalrafen.hrd365.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /** Cached statuses as CheckActivity stores them, ending {@code days} from now. */
    private static Calendar storeStatuses(int days) {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.DATE, days);
        String status = "{\"Status\":\"true\",\"endDt\":\"" + FORMAT.format(end.getTime()) + "\"}";
        Context c = Harness.app();
        Constant.setStringPreferences(c, Constant.PREF_SUBSCRIPTION_STATUS, Constant.PREF_KEY_SUBSCRIPTION_STATUS, status);
        Constant.setStringPreferences(c, Constant.PREF_NEWS_STATUS, Constant.PREF_KEY_NEWS_STATUS, status);
        Constant.setBooleanPreferences(c, Constant.PREF_SUBSCRIPTION, Constant.PREF_KEY_SUBSCRIPTION, true);
        Constant.setBooleanPreferences(c, Constant.PREF_NEWS_STATUS_ACTIVE, Constant.PREF_KEY_NEWS_STATUS_ACTIVE, true);
        return end;
    }

    private static void boot() {
        Harness.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bootRecreatesAlarmsFromFutureEndDateAndCancelsThemWhenExpired() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) Harness.app().getSystemService(Context.ALARM_SERVICE));
        Calendar end = storeStatuses(30);
        boot();
        List<ShadowAlarmManager.ScheduledAlarm> set = alarms.getScheduledAlarms();
        assertEquals(2, set.size());
        end.add(Calendar.DATE, 1);
        for (ShadowAlarmManager.ScheduledAlarm alarm : set) {
            // first run the day after endDt, then every TIME_INTERVAL
            assertEquals(end.getTimeInMillis(), alarm.triggerAtTime);
            assertEquals(AlarmUtils.TIME_INTERVAL, alarm.interval);
            Intent service = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(CheckSubscriptionService.class.getName(), service.getComponent().getClassName());
        }
        assertTrue(AlarmUtils.checkForAlarm(Harness.app()));

        storeStatuses(-2);
        boot();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertFalse(AlarmUtils.checkForAlarm(Harness.app()));
        assertFalse(Constant.getBooleanPreferences(Harness.app(), Constant.PREF_SUBSCRIPTION, Constant.PREF_KEY_SUBSCRIPTION));
        assertFalse(Constant.getBooleanPreferences(Harness.app(), Constant.PREF_NEWS_STATUS_ACTIVE, Constant.PREF_KEY_NEWS_STATUS_ACTIVE));
    }
}
