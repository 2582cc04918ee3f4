/*
 * Each time Firebase issues a new token, it logs the event and starts RegistrationIntentService to
 * redo the notification hub registration.
 */
package com.jalrafen.hrd365.fcm;

import android.content.Intent;

import com.jalrafen.hrd365.utils.LogUtil;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyInstanceIDService extends FirebaseMessagingService {
    private static final String TAG = "MyInstanceIDService";

    @Override
    public void onNewToken(String token) {
        LogUtil.displayErrorLog(TAG, "Refreshing GCM Registration Token");
        // Start IntentService to register this application with the notification hub.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The token argument is not forwarded; the service reads the current token itself.
        startService(intent);
    }
}
