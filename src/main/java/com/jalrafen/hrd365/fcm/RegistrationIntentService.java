/*
 * Registers the device's FCM token with an Azure Notification Hub, tagged with the stored domain
 * name, then posts the resulting registration id to a backend. onHandleIntent runs on the
 * IntentService worker thread, which lets the blocking hub.register call run off the main thread.
 * The saved "registrationID" and "FCMtoken" preferences decide the path. With no stored id it
 * registers, with a changed token it registers again, and otherwise it reuses the stored id.
 * sendTokenToServer then queues a Volley POST with whatever id resulted.
 */
package com.jalrafen.hrd365.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.jalrafen.hrd365.EmpDirectoryApp;
import com.jalrafen.hrd365.utils.Constant;
import com.jalrafen.hrd365.utils.LogUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.windowsazure.messaging.NotificationHub;

import java.util.HashMap;
import java.util.Map;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private NotificationHub hub;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // regID stays null if the lookup below throws first, and sendTokenToServer then skips the
        // request.
        String regID = null;
        try {
            String FCM_token = FirebaseInstanceId.getInstance().getToken();
            LogUtil.displayErrorLog(TAG, "FCM Registration Token: " + FCM_token);
            regID = sharedPreferences.getString("registrationID", null);
            if (regID == null) {
                NotificationHub hub = new NotificationHub(NotificationSettings.HubName, NotificationSettings.HubListenConnectionString, this);
                LogUtil.displayErrorLog(TAG, "Attempting a new registration with NH using FCM token : " + FCM_token);
                // The stored domain name is passed as a registration tag, and the call blocks
                // until the hub replies.
                regID = hub.register(FCM_token, Constant.getStringPreferences(this, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME)).getRegistrationId();
                LogUtil.displayErrorLog(TAG, "New NH Registration Successfully - RegId : " + regID);
                // The token is saved alongside the id so the next run can tell whether the token
                // has changed.
                sharedPreferences.edit().putString("registrationID", regID).apply();
                sharedPreferences.edit().putString("FCMtoken", FCM_token).apply();
            } else if (!TextUtils.equals(sharedPreferences.getString("FCMtoken", ""), FCM_token)) {
                NotificationHub hub = new NotificationHub(NotificationSettings.HubName, NotificationSettings.HubListenConnectionString, this);
                LogUtil.displayErrorLog(TAG, "NH Registration refreshing with token : " + FCM_token);
                regID = hub.register(FCM_token, Constant.getStringPreferences(this, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME)).getRegistrationId();
                LogUtil.displayErrorLog(TAG, "New NH Registration Successfully - RegId : " + regID);
                sharedPreferences.edit().putString("registrationID", regID).apply();
                sharedPreferences.edit().putString("FCMtoken", FCM_token).apply();
            }
        } catch (Exception e) {
            LogUtil.displayException(TAG, e);
        }
        // This runs on every intent, even when nothing changed, so the backend receives the id
        // each time.
        sendTokenToServer(regID);
    }

    private void sendTokenToServer(final String deviceToken) {
        // A null or empty id sends nothing.
        if (!TextUtils.isEmpty(deviceToken)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mobile-api.example/api/ListDetails/SubmitDeviceInfo",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                LogUtil.displayErrorLog("sendTokenToServer Response", response);
                            } catch (Exception e) {
                                LogUtil.displayException(TAG, e);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.e(TAG, "sendTokenToServer Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("DomainName", Constant.getStringPreferences(RegistrationIntentService.this, Constant.PREF_DOMAIN_NAME, Constant.PREF_KEY_DOMAIN_NAME));
                    // DeviceName carries the hub registration id, not the FCM token.
                    params.put("DeviceName", deviceToken);
                    params.put("DeviceType", "Android");
                    LogUtil.displayErrorLog(TAG, "sendTokenToServer params: " + params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    return headers;
                }
            };
            // The first attempt waits 2*60*1000 = 120000 ms, with one retry allowed. Backoff 1.0
            // adds 100% of that timeout, so the retry waits up to 240000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(2 * 60 * 1000, 1, 1.0f));
            // The request goes on the app-wide queue, and both of its callbacks only log.
            EmpDirectoryApp.getInstance().getRequestQueue().add(stringRequest);
        }
    }
}
