package com.jalrafen.hrd365.utils;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.activity.CheckActivity;
import com.jalrafen.hrd365.model.ErrorLog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Set;
import java.util.stream.Collectors;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorLogServiceTest {

    private static int stored() {
        return SQLite.select().from(ErrorLog.class).queryList().size();
    }

    @Test
    public void offlineReportsAreStoredAndSentWhenTheNetworkReturns() {
        BackendServer server = Harness.backend();
        Harness.network(false);

        ErrorLog log = new ErrorLog();
        log.setScreenName("Employee list");
        log.setErrorAPIName("AllUserForHRD");
        ArrayList<ErrorLog> list = new ArrayList<>();
        list.add(log);
        Harness.app().startService(new Intent(Harness.app(), ErrorLogService.class).putExtra(ErrorLogService.PARAM_NAME, list));
        Harness.runStartedService(ErrorLogService.class);
        Harness.waitUntil(() -> stored() == 1);

        int before = server.errorLogs().size();
        Harness.network(true);
        // The app registers the receiver at runtime: a phone no longer delivers this action to manifest receivers.
        assertTrue(Harness.app().getPackageManager().queryBroadcastReceivers(new Intent(ConnectivityManager.CONNECTIVITY_ACTION), 0).isEmpty());
        Harness.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Harness.runStartedService(ErrorLogService.class);
        Harness.waitUntil(() -> server.errorLogs().size() > before && stored() == 0);
        assertEquals("AllUserForHRD", server.errorLogs().get(before).get("ErrorAPIName").getAsString());
        assertEquals("Employee list", server.errorLogs().get(before).get("ScreenName").getAsString());
    }

    // A failed call (the subscription check, backend unreachable) is reported with the device's
    // maker and model; the report fails too, so it is stored.
    @Test
    public void failedCallIsReportedWithTheDeviceAndStoredWhenTheReportFails() throws Exception {
        Harness.signedIn();
        Harness.network(true);
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constant.setStringPreferences(Harness.app(), Constant.PREF_BACKEND_URL, Constant.PREF_KEY_BACKEND_URL,
                    "http://127.0.0.1:" + closed.getLocalPort());
        }
        Robolectric.buildActivity(CheckActivity.class).setup();
        Harness.waitUntil(() -> shadowOf(Harness.app()).peekNextStartedService() != null);
        Harness.runStartedService(ErrorLogService.class);
        Harness.waitUntil(() -> stored() == 1);
        ErrorLog log = SQLite.select().from(ErrorLog.class).queryList().get(0);
        assertEquals("getOAuthToken", log.getErrorAPIName());
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, log.getDeviceModel());

        // A second batch handled before the first one's report fails: each failed batch is stored.
        ErrorLogService service = Robolectric.buildService(ErrorLogService.class).create().get();
        for (String api : new String[]{"AllUserForHRD", "GetNews"}) {
            ErrorLog next = new ErrorLog();
            next.setErrorAPIName(api);
            ArrayList<ErrorLog> batch = new ArrayList<>();
            batch.add(next);
            service.onHandleIntent(new Intent(Harness.app(), ErrorLogService.class).putExtra(ErrorLogService.PARAM_NAME, batch));
        }
        Harness.waitUntil(() -> stored() == 3);
        assertEquals(Set.of("getOAuthToken", "AllUserForHRD", "GetNews"),
                SQLite.select().from(ErrorLog.class).queryList().stream().map(ErrorLog::getErrorAPIName).collect(Collectors.toSet()));
    }
}
