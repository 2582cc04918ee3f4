package com.jalrafen.hrd365;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalrafen.hrd365.utils.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test set-up: the backend stand-in (one per test JVM) with the app pointed at it, a signed-in
 * state, the device's networks, and waiting while background threads and the main looper work.
 */
public final class Harness {

    private static BackendServer server;

    private Harness() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the backend stand-in once and points this test's app at it. */
    public static BackendServer backend() {
        if (server == null) {
            server = BackendServer.start();
        }
        Constant.setStringPreferences(app(), Constant.PREF_BACKEND_URL, Constant.PREF_KEY_BACKEND_URL, server.baseUrl());
        return server;
    }

    /** What DomainNameActivity and LoginActivity leave behind after a sign-in. */
    public static void signedIn() {
        Context c = app();
        Constant.setStringPreferences(c, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME, "contoso.sharepoint.com");
        Constant.setStringPreferences(c, Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL, "https://contoso.sharepoint.com");
        Constant.setStringPreferences(c, Constant.PREF_FEDAUTH, Constant.PREF_KEY_FEDAUTH, "fed-value");
        Constant.setStringPreferences(c, Constant.PREF_RTFA, Constant.PREF_KEY_RTFA, "rtfa-value");
        Constant.setBooleanPreferences(c, Constant.PREF_IS_USER_LOGGED_IN, Constant.PREF_KEY_IS_USER_LOGGED_IN, true);
    }

    /** The device's Wi-Fi and mobile networks as a phone lists them, connected or not (Robolectric's carry no type name). */
    public static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(cm).setNetworkInfo(type, info);
        }
    }

    /** Runs the service the app started last, as Android would (Robolectric only records the start). */
    public static <T extends Service> void runStartedService(Class<T> service) {
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(service.getName(), start.getComponent().getClassName());
        Robolectric.buildService(service, start).create().startCommand(0, 1);
    }

    /** Lines the backend logged after the first {@code from} ones that contain {@code path}. */
    public static long requests(int from, String path) {
        List<String> log = server.log();
        return log.subList(Math.min(from, log.size()), log.size()).stream().filter(l -> l.contains(path)).count();
    }

    /** Idles the main looper until the condition holds, letting Volley and the database threads work. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
