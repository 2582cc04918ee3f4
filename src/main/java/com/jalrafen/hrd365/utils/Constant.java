/*
 * Gathers the app's shared constants (screen names, server endpoint URLs, search field prefixes
 * and preference names) and small static helpers for typed SharedPreferences values. The endpoint
 * URLs are built by appending a path to BASE_URL, and the web pages use separate absolute
 * addresses. The helpers take two strings: the name of the preferences file to open in
 * MODE_PRIVATE and the entry key inside it. Every getter returns a fixed default when the entry is
 * absent. DEVICE_INFO is the only mutable member, so every caller reads one process-wide value.
 */
package com.jalrafen.hrd365.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * The class holds only static members and is never instantiated by the code shown; everything is
 * reached as Constant.X.
 */
public class Constant {

    // web pages to be displayed
    public static final String PAGE_NAME_BEYONDINTRANET = "BeyondInternet";
    /**
     * These page names are plain labels. Equal strings compare equal, so callers should match them
     * with equals rather than by reference.
     */
    public static final String PAGE_NAME_CONTACT_US = "Contact Us";
    public static final String PAGE_NAME_POLICY = "Privacy Policy";

    //Api Urls
    public static final String BASE_URL = "https://directory-api.example/api/";
    /**
     * Each URL is a compile-time constant built by concatenating literals with BASE_URL, so javac
     * inlines the final string into every class that uses it. If BASE_URL changes, those classes
     * must be recompiled as well, or they keep the old address.
     */
    public static final String URL_AUTH_CHECK = BASE_URL + "ListDetails/getOAuthTokenForHRD ";
    public static final String URL_BEYONDINTRANET = "http://www.vendor-site.example";
    public static final String URL_PRIVACY_POLICY = "http://www.vendor-site.example/privacypolicy";
    public static final String URL_CONTACT_US = "http://www.vendor-site.example/contact";
    /**
     * This URL gets the same BASE_URL prefix as the other ListDetails endpoints. A host change to
     * BASE_URL therefore moves every such endpoint together, while the absolute web page URLs
     * above stay as they are.
     */
    public static final String URL_EMP_LIST = BASE_URL + "ListDetails/AllUserForHRD";
    public static final String URL_ERROR_LOG = BASE_URL + "ListDetails/SubmitErrorLogs";
    public static final String URL_NEWS_TICKER_PLUGINS = "http://www.vendor-site.example/newsticker";
    public static final String URL_EMP_DIR_PLUGINS = "https://www.vendor-site.example/hr-directory";
    public static final String URL_PROFILE_IMAGE = BASE_URL + "ListDetails/GetSingleUserImage";
    public static final String URL_LIST_DETAILS_FILTER = BASE_URL + "ListDetails/ListData";
    public static final String URL_NEWS_TICKER = BASE_URL + "ListDetails/GetNewsTickerData";
    public static final String URL_DEVICE_TOKEN = BASE_URL + "ListDetails/SubmitDeviceInfo";
    public static final String URL_LOCATION_DEPARTMENT = BASE_URL + "ListDetails/AllDepartmentsAndLocations";
    public static final String URL_APP_UPDATE = BASE_URL + "ListDetails/GetAppVersion";

    public static final int DEFAULT_INDEX_VALUE = 100;
    public static final String DOMAIN_NAME_SHAREPOINT = "sharepoint.com";

    // preference keys for cookies
    public static final String PREF_DOMAIN_URL = "preDomainUrl";
    public static final String PREF_DOMAIN_NAME = "preDomainName";
    public static final String PREF_FEDAUTH = "preFedAuth";
    public static final String PREF_RTFA = "preRtfa";

    // preference key for subscription
    public static final String PREF_SUBSCRIPTION_STATUS = "prefSubscriptionStatus";
    public static final String PREF_SUBSCRIPTION = "prefSubscription";
    public static final String PREF_IS_USER_LOGGED_IN = "preIsUserLoggedIn";
    public static final String PREF_ONLINE_MODE = "preOfflineMode";

    //preference keys for Should not permission dialogue open in future or not
    public static final String PREF_SHOULD_NOT_PERMISSION_DIALOG_OPEN = "preShouldPermDialogOpen";
    public static final String DEFAULT_IMAGE = "/9j/4AAQSkZJRgABAQEAYABgAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIsIxwcKDcpLDAxNDQ0Hyc5PTgyPC4zNDL/2wBDAQkJCQwLDBgNDRgyIRwhMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjL/wAARCACWAMgDASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwDsaKKKACiiigAooooAKKKKACiiigAooooAKKKKACiiigAooooAKKKKACiiigAooooAKKKKACiiigAooooAKKKKACiiigAooooAKK2tM8Oz3qiWZjDCeRkfM30FdFBoOnQKB9nEh7tId2f6UAcHRXoL6Ppzrg2cQ/3Vx/Ksm+8KxMpeykKN/cc5B/HtQBylFSTQyW8rRTIUdTgg1HQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAVveHdJW7kN3OuYUOFU/xN/gKwkVndUUZZjgCvR7S2W0tIrdOiLj6nuaAJqKKKACiiigDN1jSo9StjgAToPkf+h9q4RlZGKsCGU4IPY16bXHeKLMQX63CDCzjJ/3h1/pQBhUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQBe0ZBJrFqp/56A/lz/SvQK4DRnEesWpPd8fnxXf0AFFFFABRRRQAVh+Kow2lo/dJR+oNblYvihgukYP8Uigfqf6UAcXRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFFFFADo3aORZF4ZSGH1Fej206XVtHOn3XUMK82ro/DWqLE32GZsK5zGT2Pp+NAHV0UUUAFFFFABXLeLLoGSC1U/dBdvx4H9a6K8u4rK1eeU4VRwO5PoK8+url7u6kuJPvOc/T2oAhooooAKKKKACiiigAooooAKKKKACiiigAooooAKKKKACilVSzBVBLE4AHeul07wvuUS3zEZ5ESn+ZoA5oAk4AyaVkeM/MrKe2RivRbezt7RNtvCkY9hyfqadcW8N1EYp41dD2IoA5nS/EzQqsN6GdRwJR1H19a6S3vLa6XME6SewPP5Vyeq+HprPdNbbpYOpH8S/4isSgD00kKMsQAOpNZt7r1jZgjzRLJ2SM5/M9BXClmIwWJ+ppKALuo6nPqU2+U4QfcQdF/+vVVIpJM+XGzY67VzW1pfhya62y3WYoeoX+Jv8K62CCK2hWKFAiL0AoA82IKnBBBHY0lej3NnbXabbiFJB6kcj8a5zUfC5RWlsWLAc+U3X8DQBzdFKQQSCCCOoNJQAUUUUAFFFFABRRRQAUUUUAFFFFABRRSgEkAdTQB0/hjTV2G/lXJJKxZ7ep/pXTVFawLbWsUC9EULUtABRRRQAVQudGsLti0luoY9WX5T+lX6KAMYeF9O3Z/ekem/irttpVjaENDbIGHRjyfzNXKKACiiigAooooA5bxNpip/p8K4ycSgevY1zVej3tuLqymgI++hA+vb9a84oAKKKKACiiigAooooAKKKKACiiigAqzp0fm6lbJ2Mq5+marVp+H0363b+i5b9DQB3dFFFABRRRQAUUUUAFFFFABRRRQAUUUUAFedX8flajcxjosrAfTNei1wWurt1q6H+0D+YBoAzqKKKACiiigAooooAKKKKACiiigArb8LJu1Zm/uxE/qBWJXR+EUzcXT+iqPzP8A9agDq6KKKACiiigAooooAKKKKACiiigAooooAK4fxIu3WpT/AHlU/pj+ldxXG+KlxqqH+9ED+poAw6KKKACiiigAooooAKKKKACiiigArqvCK/uLpvVlH5A/40UUAdJRRRQAUUUUAFFFFABRRRQAUUUUAFFFFABXI+LR/p0B9Y8fqaKKAOfooooAKKKKACiiigD/2Q==\t\t\t\t";
    /**
     * Each search prefix ends in a colon. Appending a term produces a field:term string, for
     * example KEY_SEARCH_BY_DEPARTMENT + "Sales" gives "Department:Sales".
     */
    public static final String KEY_SEARCH_BY_DEPARTMENT = "Department:";
    public static final String KEY_SEARCH_BY_NAME = "PreferredName:";
    public static final String KEY_SEARCH_BY_lOCATION = "BaseOfficeLocation:";
    public static final String KEY_SEARCH_BY_JOB_TITLE = "JobTitle:";
    public static final String DEVICE_TYPE = "Android_Hrd";
    /**
     * This field is not final. It reads "N/A" until EmpDirectoryApp sets it at start to the
     * device's maker and model, and as shared static state every reader sees that value.
     */
    public static String DEVICE_INFO = "N/A";
    /**
     * These preference strings and the PREF_KEY_ group below are plain names. Nothing here ties
     * one to a file or to a key; the caller's choice of argument to the helpers decides that.
     */
    public static final String PREF_APP_VERSION = "prefAppVersion";
    public static final String PREF_NEWS_STATUS = "prefNewsStatus";
    public static final String PREF_NEWS_STATUS_ACTIVE = "prefNewsStatusActive";
    public static final String PREF_Location_Filters_Enable_Disable = "prefLocationFilter";
    public static final String PREF_Department_Filters_Enable_Disable = "prefDepartmentFilter";
    public static final String PREF_LAST_INDEX = "preLastIndex";
    public static final String PREF_BACKEND_URL = "preBackendUrl";

    //key's for shared preferences
    public static final String PREF_KEY_DOMAIN_URL = "preKeyDomainUrl";
    public static final String PREF_KEY_DOMAIN_NAME = "preKeyDomainName";
    public static final String PREF_KEY_FEDAUTH = "preKeyFedAuth";
    public static final String PREF_KEY_RTFA = "preKeyRtfa";
    public static final String PREF_KEY_SUBSCRIPTION_STATUS = "preKeySubscriptionStatus";
    public static final String PREF_KEY_SUBSCRIPTION = "preKeySubscription";
    public static final String PREF_KEY_IS_USER_LOGGED_IN = "preKeyIsUserLoggedIn";
    public static final String PREF_KEY_ONINE_MODE = "preKeyOfflineMode";
    public static final String PREF_KEY_APP_VERSION = "preKeyAppVersion";
    public static final String PREF_KEY_NEWS_STATUS = "preKeyNewsStatus";
    public static final String PREF_KEY_NEWS_STATUS_ACTIVE = "preKeyNewsStatusActive";
    public static final String PREF_KEY_LAST_INDEX = "preKeyLastIndex";
    public static final String PREF_KEY_SHOULD_NOT_PERMISSION_DIALOG_OPEN = "preKeyShouldPermDialogOpen";
    public static final String PREF_KEY_BACKEND_URL = "preKeyBackendUrl";

    /**
     * Opens the named preferences file on every call and writes one string. apply() updates the
     * in-memory copy at once and writes to disk in the background, so a following
     * getStringPreferences sees the new value. A failed disk write is not reported to the caller.
     */
    public static void setStringPreferences(Context context, String sharedPrefKey, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefKey, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A missing key yields "", so a caller cannot tell a stored empty string from an absent entry.
     * If the key already holds a non-string value, SharedPreferences.getString throws
     * ClassCastException instead of returning the default.
     */
    public static String getStringPreferences(Context context, String sharedPrefKey, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefKey, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Uses the same apply() pattern as the string setter: the value is visible in memory
     * immediately and persisted asynchronously.
     */
    public static void setBooleanPreferences(Context context, String sharedPrefKey, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefKey, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Defaults to false. A flag that was never written therefore reads the same as one explicitly
     * set to false.
     */
    public static boolean getBooleanPreferences(Context context, String sharedPrefKey, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefKey, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Stores an int with apply(). Reading the same key through getStringPreferences or
     * getBooleanPreferences would throw ClassCastException, so each key must keep a single type.
     */
    public static void setIntPreferences(Context context, String sharedPrefKey, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefKey, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Defaults to 0 when the key is absent, so 0 is indistinguishable from "never stored".
     */
    public static int getIntPreferences(Context context, String sharedPrefKey, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPrefKey, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * Asks the PackageManager about this app's own package with no extra flags. It returns its
     * versionName, or "" when the lookup throws or yields no PackageInfo.
     */
    public static String getAppVersion(Context mContext) {
        String version = "";
        try {
            PackageInfo pInfo =
                    mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // Without this check, a null pInfo would throw on the field read. The check leaves
            // version as "".
            if (pInfo != null)
                version = pInfo.versionName;
        } catch (Exception e) {
            // The exception is only printed, and callers receive the "" set before the try.
            e.printStackTrace();
        }
        return version;
    }

}
