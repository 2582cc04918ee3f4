/*
 * Static hub name, listen connection string and sender id, used when RegistrationIntentService
 * builds its NotificationHub.
 */
package com.jalrafen.hrd365.fcm;

public class NotificationSettings {
    public static String HubName = "NewsTicker";
    public static String HubListenConnectionString = "Endpoint=sb://notifications.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY";
    public static String SenderId = "YOUR_SENDER_ID";

}
