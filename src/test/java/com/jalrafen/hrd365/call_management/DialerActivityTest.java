/*
 * Checks DialerActivity's number prefill and call button under both states of the CALL_PHONE
 * permission. Robolectric sets the permission on the application before each activity is built.
 * The number arrives either as a tel: URI on an ACTION_DIAL intent or as a "No" extra. A click
 * starts an ACTION_CALL when the permission is granted, and asks for it when it is not. An
 * employee extra with an empty name is also passed to show the name placeholder.
 */
package com.jalrafen.hrd365.call_management;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.model.AllEmployee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {

    /** The ACTION_CALL among the activities started (after the default-dialer offer), or null. */
    private static Intent nextCall(ShadowActivity activity) {
        Intent next;
        // Drains the activity's started intents in order and skips any that are not ACTION_CALL;
        // null means none was started.
        while ((next = activity.getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void telIntentPrefillsAndCallsWhenGrantedNoExtraAsksForPermission() {
        shadowOf(Harness.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // as CommonUtils.makeCall sends it
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550101001")).setClass(Harness.app(), DialerActivity.class);
        DialerActivity activity = Robolectric.buildActivity(DialerActivity.class, dial).setup().get();
        assertEquals("5550101001", ((EditText) activity.findViewById(R.id.phoneNumberInput)).getText().toString());
        activity.findViewById(R.id.btnCall).performClick();
        // With the permission granted, the click starts a call whose data is the same tel: URI.
        Intent call = nextCall(shadowOf(activity));
        assertEquals(Uri.parse("tel:5550101001"), call.getData());

        shadowOf(Harness.app()).denyPermissions(Manifest.permission.CALL_PHONE);
        // No data here; the number comes only from the "No" extra.
        Intent withExtra = new Intent(Harness.app(), DialerActivity.class).putExtra("No", "5550202002");
        activity = Robolectric.buildActivity(DialerActivity.class, withExtra).setup().get();
        assertEquals("5550202002", ((EditText) activity.findViewById(R.id.phoneNumberInput)).getText().toString());
        activity.findViewById(R.id.btnCall).performClick();
        // Denied, the click starts no ACTION_CALL and requests exactly the one permission instead.
        assertNull(nextCall(shadowOf(activity)));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);

        // An employee whose name is empty still opens the dialer.
        AllEmployee nameless = new AllEmployee();
        nameless.preferredName = "";
        // putExtra changes withExtra itself, so this intent still carries the "No" extra next to
        // the employee.
        activity = Robolectric.buildActivity(DialerActivity.class, withExtra.putExtra("Emp", nameless)).setup().get();
        // An empty preferred name is shown as "--".
        assertEquals("--", ((TextView) activity.findViewById(R.id.tvDetailName)).getText().toString());
    }
}
