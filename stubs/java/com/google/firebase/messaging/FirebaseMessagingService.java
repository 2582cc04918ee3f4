// Stand-in for the push-token service's messaging service (com.google.firebase.messaging),
// written from the app's calls only: MyInstanceIDService overrides onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A new push token was issued; nothing to do here. */
    public void onNewToken(String token) {
    }
}
