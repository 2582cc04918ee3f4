// Stand-in for the notification-hub handler base class (com.microsoft.windowsazure.notifications),
// written from the app's calls only. NotificationsBroadcastReceiver creates the remembered
// subclass with its no-argument constructor and hands it each push.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.os.Bundle;

public abstract class NotificationsHandler {

    /** A push arrived; bundle holds its data. */
    public void onReceive(Context context, Bundle bundle) {
    }
}
