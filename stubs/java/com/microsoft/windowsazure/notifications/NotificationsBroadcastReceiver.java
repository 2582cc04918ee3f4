// Stand-in for the notification-hub push receiver (com.microsoft.windowsazure.notifications).
// Declared in the manifest for com.google.android.c2dm.intent.RECEIVE; it hands each push to the
// handler class remembered by NotificationsManager.handleNotifications.
package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class NotificationsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(NotificationsManager.HANDLER_CLASS_KEY, null);
        if (name == null) {
            // No handler was set up: the push is dropped.
            return;
        }
        NotificationsHandler handler;
        try {
            handler = (NotificationsHandler) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create notifications handler " + name, e);
        }
        handler.onReceive(context, intent.getExtras());
    }
}
