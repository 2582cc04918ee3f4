// Stand-in for the notification-hub handler registry (com.microsoft.windowsazure.notifications),
// written from the app's calls only.
package com.microsoft.windowsazure.notifications;

import android.content.Context;
import android.preference.PreferenceManager;

/** Remembers which handler class gets incoming pushes, in the app's default preferences. */
public class NotificationsManager {

    static final String HANDLER_CLASS_KEY = "notifications_handler_class";

    public static void handleNotifications(Context context, String senderId,
                                           Class<? extends NotificationsHandler> notificationsHandler) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(HANDLER_CLASS_KEY, notificationsHandler.getName())
                .apply();
    }
}
