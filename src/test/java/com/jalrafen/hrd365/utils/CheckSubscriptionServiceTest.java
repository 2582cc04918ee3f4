package com.jalrafen.hrd365.utils;

import android.app.AlarmManager;
import android.content.Context;

import com.jalrafen.hrd365.Harness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckSubscriptionServiceTest {

    @Test
    public void alarmRechecksAndRefusalClearsTheFlags() throws Exception {
        BackendServer server = Harness.backend();
        Harness.signedIn();
        Context c = Harness.app();
        Constant.setBooleanPreferences(c, Constant.PREF_SUBSCRIPTION, Constant.PREF_KEY_SUBSCRIPTION, true);
        Constant.setBooleanPreferences(c, Constant.PREF_NEWS_STATUS_ACTIVE, Constant.PREF_KEY_NEWS_STATUS_ACTIVE, true);
        AlarmUtils.createAlarm(c, new JSONObject("{\"Status\":\"true\",\"endDt\":\"2031-01-01T00:00:00\"}"));
        int from = server.log().size();

        // the alarm fires as the host fires it, and the service runs as Android runs it
        ShadowAlarmManager alarms = shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
        alarms.getScheduledAlarms().get(0).operation.send();
        Harness.runStartedService(CheckSubscriptionService.class);

        Harness.waitUntil(() -> !Constant.getBooleanPreferences(c, Constant.PREF_SUBSCRIPTION, Constant.PREF_KEY_SUBSCRIPTION));
        assertEquals(1, Harness.requests(from, "getOAuthTokenForHRD"));
        assertTrue(server.log().get(from).contains("contoso.sharepoint.com"));
        Harness.waitUntil(() -> !Constant.getBooleanPreferences(c, Constant.PREF_NEWS_STATUS_ACTIVE, Constant.PREF_KEY_NEWS_STATUS_ACTIVE));
    }
}
