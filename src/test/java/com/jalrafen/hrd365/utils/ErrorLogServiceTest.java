package com.jalrafen.hrd365.utils;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.model.ErrorLog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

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
        Harness.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Harness.runStartedService(ErrorLogService.class);
        Harness.waitUntil(() -> server.errorLogs().size() > before && stored() == 0);
        assertEquals("AllUserForHRD", server.errorLogs().get(before).get("ErrorAPIName").getAsString());
        assertEquals("Employee list", server.errorLogs().get(before).get("ScreenName").getAsString());
    }
}
