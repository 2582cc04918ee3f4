/*
 * Turns an incoming push bundle into a system notification whose tap opens a screen chosen from
 * stored login and domain state. onReceive saves the context and the "category" value in fields,
 * and sendNotification reads them, so those fields must be set before it runs. The "message" value
 * becomes the notification title. On Android O and later a high-importance channel named after the
 * app is created before posting. Each notification gets a random id, so later pushes usually
 * appear beside earlier ones instead of replacing them.
 */
package com.jalrafen.hrd365.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.activity.CheckActivity;
import com.jalrafen.hrd365.activity.DomainNameActivity;
import com.jalrafen.hrd365.activity.LoginActivity;
import com.jalrafen.hrd365.utils.Constant;
import com.microsoft.windowsazure.notifications.NotificationsHandler;

import java.util.Random;

public class MyHandler extends NotificationsHandler {
    public static final int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    Context ctx;
    private NotificationManager mNotificationManager;
    String nhEmail;

    @Override
    public void onReceive(Context context, Bundle bundle) {
        ctx = context;
        String nhMessage = bundle.getString("message");
        try {
            // Bundle.getString gives null when the key is absent, so a push without "category"
            // resets nhEmail to null instead of keeping an older value.
            nhEmail = bundle.getString("category");
        } catch (Exception e) {
        }
        sendNotification(nhMessage);
    }

    private void sendNotification(String msg) {
        Intent intent;
        // A logged-in user goes to CheckActivity, heading to news. Otherwise the user goes to
        // domain setup when no domain URL is stored, or to login when one is.
        if (Constant.getBooleanPreferences(ctx, Constant.PREF_IS_USER_LOGGED_IN, Constant.PREF_KEY_IS_USER_LOGGED_IN)) {
            intent = new Intent(ctx, CheckActivity.class);
            intent.putExtra("From", "Check");
            intent.putExtra("To", "News");
            if (nhEmail != null) {
                // The category value travels to CheckActivity under the "BirthDay" extra key.
                intent.putExtra("BirthDay", nhEmail);
            }
        } else {
            if (TextUtils.isEmpty(Constant.getStringPreferences(ctx, Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL))) {
                intent = new Intent(ctx, DomainNameActivity.class);
            } else {
                intent = new Intent(ctx, LoginActivity.class);

            }
        }

        // If the target activity is already in the task, the activities above it are cleared and
        // the existing instance receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The same id serves as both the PendingIntent request code and the notification id, so
        // two pushes rarely share either.
        int notifiId = generateRandom();
        // ONE_SHOT lets the tap intent fire only once, and IMMUTABLE keeps its extras from being
        // changed by whoever holds it.
        int flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, notifiId, intent, flag);
        // The empty channel id given here is replaced on O and later; earlier releases ignore
        // channels.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx, "")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(msg)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(""))
                        .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the app name, so every push posts to the same channel and creating
            // it again does not duplicate it.
            String NOTIFICATION_CHANNEL_ID = ctx.getString(R.string.app_name);
            NotificationChannel notificationChannel = getNotificationChannel(NOTIFICATION_CHANNEL_ID, "News");
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mBuilder.setContentIntent(contentIntent);
            mNotificationManager =
                    (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
                Notification notification = mBuilder.build();
                mNotificationManager.notify(notifiId, notification);
            }
        } else {
            mBuilder.setContentIntent(contentIntent);
            mNotificationManager =
                    (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notifiId, mBuilder.build());
        }
    }

    /**
     * nextInt(8999) returns 0 to 8998, so the result lies in 1000 to 9998; for example, 0 gives
     * 1000.
     */
    public int generateRandom() {
        Random random = new Random();
        return random.nextInt(8999) + 1000;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel getNotificationChannel(String id, String name) {
        NotificationChannel notificationChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        return notificationChannel;
    }
}
