/*
 * Checks that the main screen leads to a device registration being posted to the backend, and that
 * a new token starts the registration again. After the main screen is built, the registration
 * service is run and the test waits for a new entry among the backend's recorded registrations. It
 * compares the posted fields with a registration id obtained by registering the same token, tagged
 * with the domain, on the same hub. Finally, a new token given to MyInstanceIDService must start
 * RegistrationIntentService once more.
 */
package com.jalrafen.hrd365.fcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.activity.MainActivity;
import com.microsoft.windowsazure.messaging.NotificationHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @Test
    public void mainScreenRegistersTokenTaggedWithDomainAndPostsRegistrationId() throws Exception {
        BackendServer server = Harness.backend();
        Harness.signedIn();
        Harness.network(true);
        // The count from before, rather than a fixed number, lets the wait below see this run's
        // post even if earlier ones were recorded.
        int before = server.deviceRegistrations().size();
        Intent main = new Intent(Harness.app(), MainActivity.class)
                .putExtra("isSubscriptionAvailable", true).putExtra("isNewsAvailable", true);
        Robolectric.buildActivity(MainActivity.class, main).setup();

        Harness.runStartedService(RegistrationIntentService.class);
        // Posting happens off the test thread, so the test waits until one more registration is
        // recorded.
        Harness.waitUntil(() -> server.deviceRegistrations().size() > before);

        // The expected id comes from registering the same token under the domain tag again, so
        // DeviceName must match what the hub returns for that pair.
        String expected = new NotificationHub(NotificationSettings.HubName, "", Harness.app())
                .register(FirebaseInstanceId.getInstance().getToken(), "contoso.sharepoint.com").getRegistrationId();
        List<Map<String, String>> posted = server.deviceRegistrations();
        // The newest entry is the one this run posted.
        Map<String, String> fields = posted.get(posted.size() - 1);
        assertEquals(expected, fields.get("DeviceName"));
        assertEquals("contoso.sharepoint.com", fields.get("DomainName"));
        assertEquals("Android", fields.get("DeviceType"));

        MyInstanceIDService tokens = Robolectric.buildService(MyInstanceIDService.class).create().get();
        tokens.onNewToken("a-new-token");
        // A new token must start the registration service again, so the device is registered
        // afresh.
        Intent again = shadowOf(Harness.app()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), again.getComponent().getClassName());
    }
}
