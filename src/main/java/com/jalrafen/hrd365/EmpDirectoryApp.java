package com.jalrafen.hrd365;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.jalrafen.hrd365.utils.Constant;
import com.jalrafen.hrd365.utils.LogUtil;
import com.jalrafen.hrd365.utils.NetworkChangeReceiver;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.github.inflationx.viewpump.ViewPump;

/**
 * The app's Application: sets up the database and ViewPump, the device name for error reports and
 * the network receiver, holds the one Volley queue and logs the analytics calls (the analytics
 * service itself is not part of this build).
 */
public class EmpDirectoryApp extends Application {

    public static final String TAG = EmpDirectoryApp.class.getSimpleName();

    private static EmpDirectoryApp mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FlowManager.init(this);
        ViewPump.init(ViewPump.builder().build());
        Constant.DEVICE_INFO = Build.MANUFACTURER + " " + Build.MODEL;
        // Android 7 and later deliver CONNECTIVITY_ACTION only to receivers registered at runtime.
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized EmpDirectoryApp getInstance() {
        return mInstance;
    }

    /**
     * Built once. When the backend setting holds a base address, each request goes to that
     * address with its own path and query; otherwise its URL is used as it is.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewrite(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    private String rewrite(String url) {
        String base = Constant.getStringPreferences(this, Constant.PREF_BACKEND_URL, Constant.PREF_KEY_BACKEND_URL);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        // path and query start at the first "/" after the scheme's "://"
        int hostStart = url.indexOf("://");
        int pathStart = url.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        String path = pathStart < 0 ? "/" : url.substring(pathStart).trim();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + path;
    }

    public void trackScreenView(String screenName) {
        LogUtil.displayErrorLog(TAG, "Screen: " + screenName);
    }

    public void trackEvent(String category, String action, String label) {
        LogUtil.displayErrorLog(TAG, "Event: " + category + ", " + action + ", " + label);
    }
}
