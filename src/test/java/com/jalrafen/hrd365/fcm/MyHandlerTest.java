/*
 * Checks the push notification handler from a delivered message to the activity its notification
 * opens. Each push is sent as a broadcast that a push receiver would get, with the message text
 * and an email carried as the category. The looper is drained, and the newest posted notification
 * must carry the message as its title. The test then sends that notification's content intent and
 * reads which activity starts. One test reaches the handler through the main screen's setup, the
 * other registers it directly and walks through three sign-in states.
 */
package com.jalrafen.hrd365.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.activity.CheckActivity;
import com.jalrafen.hrd365.activity.DomainNameActivity;
import com.jalrafen.hrd365.activity.LoginActivity;
import com.jalrafen.hrd365.activity.MainActivity;
import com.jalrafen.hrd365.utils.Constant;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyHandlerTest {

    /** A push as the host delivers it, then a tap on the notification it posted: the opened activity. */
    private static Intent pushAndTap(String message) throws Exception {
        ((NotificationManager) Harness.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The receive action and the package category are what route this broadcast to the app's
        // push receiver, as a delivered push would.
        Harness.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.jalrafen.hrd365").putExtra("message", message).putExtra("category", "anna.berg@example.com"));
        // Handling runs on the main looper, so it is drained before the notifications are read.
        ShadowLooper.idleMainLooper();
        ShadowNotificationManager shadow = shadowOf((NotificationManager) Harness.app().getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> posted = shadow.getAllNotifications();
        // Notifications from earlier pushes may still be present, so the newest one is taken.
        Notification last = posted.get(posted.size() - 1);
        assertEquals(message, last.extras.getString(Notification.EXTRA_TITLE));
        // Activities started before the tap are dropped, so the next started activity is the one
        // the tap opened.
        while (shadowOf(Harness.app()).getNextStartedActivity() != null) {
            // drop what was opened before the tap
        }
        // Sending the content intent acts as the tap; the looper is drained so the start is
        // recorded.
        last.contentIntent.send();
        ShadowLooper.idleMainLooper();
        return shadowOf(Harness.app()).getNextStartedActivity();
    }

    @Test
    public void pushAfterMainScreenPostsNotificationOpeningCheck() throws Exception {
        Harness.backend();
        Harness.signedIn();
        Harness.network(true);
        Intent main = new Intent(Harness.app(), MainActivity.class)
                .putExtra("isSubscriptionAvailable", true).putExtra("isNewsAvailable", true);
        // The handler is not registered in this test, so the push is handled only through what the
        // main screen's setup has set up.
        Robolectric.buildActivity(MainActivity.class, main).setup();

        Intent opened = pushAndTap("Happy birthday, Anna");
        assertEquals(CheckActivity.class.getName(), opened.getComponent().getClassName());
        // The tap opens the check screen aimed at news, and the birthday extra holds the push's
        // category, here the email.
        assertEquals("News", opened.getStringExtra("To"));
        assertEquals("anna.berg@example.com", opened.getStringExtra("BirthDay"));
    }

    @Test
    public void tapRoutesByLoginState() throws Exception {
        // Registers MyHandler directly, since no main screen is built in this test.
        NotificationsManager.handleNotifications(Harness.app(), NotificationSettings.SenderId, MyHandler.class);
        // With no domain stored, the tap opens the domain screen.
        assertEquals(DomainNameActivity.class.getName(), pushAndTap("one").getComponent().getClassName());

        // A domain alone, without signing in, moves the target to the login screen.
        Constant.setStringPreferences(Harness.app(), Constant.PREF_DOMAIN_URL, Constant.PREF_KEY_DOMAIN_URL, "https://contoso.sharepoint.com");
        assertEquals(LoginActivity.class.getName(), pushAndTap("two").getComponent().getClassName());

        // Once signed in as well, the tap opens the check screen.
        Harness.signedIn();
        assertEquals(CheckActivity.class.getName(), pushAndTap("three").getComponent().getClassName());
    }
}
