/*
 * Checks what CheckActivity does at launch against the local backend server and the cached licence
 * state. An online refusal shows the server's message once and opens nothing. A cached in-date
 * licence while offline opens MainActivity with the licence flags. A BirthDay extra that matches a
 * stored employee's email opens that employee's detail screen. Harness supplies the sign-in,
 * network and waiting, and dialog texts are read from the platform message view.
 */
package com.jalrafen.hrd365.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.model.AllEmployee;
import com.jalrafen.hrd365.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckActivityTest {

    /**
     * Compared for exact equality with dialog text, so any change to the refusal wording must be
     * made here as well.
     */
    private static final String REFUSAL = "Your subscription has expired. Please contact your administrator to renew it.";

    private static String dialogText() {
        return text(ShadowDialog.getLatestDialog());
    }

    private static String text(Dialog dialog) {
        // android.R.id.message is an AlertDialog's message view. No dialog, or a dialog without
        // that view, gives null, which never equals REFUSAL.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void onlineRefusalShowsTheServersMessageAndNoMainScreen() {
        BackendServer backend = Harness.backend();
        Harness.signedIn();
        Harness.network(true);
        // The log size taken before launch lets requests() count only what this launch sent.
        int from = backend.log().size();
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
        // The refusal comes from a background request, so the test waits up to the Harness timeout
        // for the dialog.
        Harness.waitUntil(() -> REFUSAL.equals(dialogText()));
        // Counting across every shown dialog proves the refusal appeared exactly once.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> REFUSAL.equals(text(d))).count());
        // Exactly one token request was logged after the snapshot.
        assertEquals(1, Harness.requests(from, "getOAuthTokenForHRD"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Constant.getBooleanPreferences(activity, Constant.PREF_SUBSCRIPTION, Constant.PREF_KEY_SUBSCRIPTION));
    }

    @Test
    public void offlineCachedStatusInDateOpensMainWithTheFlags() {
        Harness.network(false);
        // Ten days ahead (10 × 86400000 ms) passes the day-level expiry check. No news status is
        // stored, so isNewsAvailable is expected false.
        String end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() + 10 * 86400000L));
        Constant.setStringPreferences(Harness.app(), Constant.PREF_SUBSCRIPTION_STATUS, Constant.PREF_KEY_SUBSCRIPTION_STATUS,
                "{\"Status\":\"true\",\"endDt\":\"" + end + "\"}");
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSubscriptionAvailable", false));
        assertFalse(next.getBooleanExtra("isNewsAvailable", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void birthdayExtraOpensThatEmployeesDetail() {
        // Two employees are saved, so the lookup has to choose by email rather than take the first
        // row.
        for (String name : new String[]{"Anna Berg", "Bo Lind"}) {
            AllEmployee employee = new AllEmployee();
            employee.setPreferredName(name);
            employee.setWorkEmail(name.toLowerCase().replace(' ', '.') + "@example.com");
            employee.save();
        }
        // The extra holds the second employee's work email, built from its name by the loop above.
        Intent intent = new Intent(Harness.app(), CheckActivity.class).putExtra("BirthDay", "bo.lind@example.com");
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class, intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmpDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Bo Lind", ((AllEmployee) next.getSerializableExtra("Emp")).getPreferredName());

        // An email that matches no stored employee (not synced yet) launches as usual.
        Harness.backend();
        Harness.signedIn();
        Harness.network(true);
        // Reuses the intent with an email that no saved employee has, so the launch goes on to the
        // online check and ends in the same refusal dialog.
        Robolectric.buildActivity(CheckActivity.class, intent.putExtra("BirthDay", "new.hire@example.com")).setup();
        Harness.waitUntil(() -> REFUSAL.equals(dialogText()));
    }
}
