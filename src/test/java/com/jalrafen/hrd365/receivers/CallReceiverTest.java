/*
 * Drives PhonecallReceiver through phone-state broadcasts and the shadow TelephonyManager's call
 * states, with two employees saved in the database, and checks the caller overlay dialog. A ring
 * from a saved mobile number shows the overlay with the saved name and number, and answering
 * closes it. An outgoing call without the overlay permission shows nothing, and so do numbers that
 * are unknown or stored with spaces.
 */
package com.jalrafen.hrd365.receivers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.model.AllEmployee;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        // Saved with dashes and dots, this number matches a digit-only ring; the next one, saved
        // with spaces, is expected not to match.
        store("anna.berg@example.com", "Anna Berg", "555-010.1001");
        store("ben.cole@example.com", "Ben Cole", "555 010 1002");
        // The permission is granted by default, and the outgoing-call check turns it off.
        ShadowSettings.setCanDrawOverlays(true);
        // a fresh process: no call-state listener yet (Robolectric keeps static fields between tests)
        ReflectionHelpers.setStaticField(PhonecallReceiver.class, "isListening", false);
        ReflectionHelpers.setStaticField(PhonecallReceiver.class, "lastState", TelephonyManager.CALL_STATE_IDLE);
        telephony = shadowOf((TelephonyManager) Harness.app().getSystemService(Context.TELEPHONY_SERVICE));
        // the phone-state broadcast, as the host sends it when a call rings
        Harness.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        // Idling delivers the broadcast now, so whatever the receiver does in response is in place
        // before any ring.
        ShadowLooper.idleMainLooper();
    }

    private static void store(String email, String name, String mobile) {
        AllEmployee e = new AllEmployee();
        e.workEmail = email;
        e.preferredName = name;
        e.mobilePhone = mobile;
        e.save();
    }

    private void ring(String number) {
        // No broadcast is sent here: only the shadow's state and caller number change, and idling
        // runs whatever that queues on the main looper.
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        ShadowLooper.idleMainLooper();
    }

    /** The call goes to {@code state}, then the phone-state broadcast for it arrives, as on a phone. */
    private void state(int state, String extraState) {
        telephony.setCallState(state);
        Harness.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, extraState));
        ShadowLooper.idleMainLooper();
    }

    private static boolean overlayShown() {
        // Shown dialogs stay in the list after being dismissed, so only those still showing count.
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    @Test
    public void ringFromStoredEmployeeShowsOverlayWithNameAndNumber() {
        ring("5550101001");
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertEquals(true, overlay.isShowing());
        assertEquals("Anna Berg", ((TextView) overlay.findViewById(R.id.userName)).getText().toString());
        // The number appears as it was saved, with its separators kept, not as the digits that
        // rang.
        assertEquals("555-010.1001", ((TextView) overlay.findViewById(R.id.userContactNo)).getText().toString());
    }

    // Answering closes the overlay for good; an outgoing call to an employee shows it only with
    // the overlay permission.
    @Test
    public void answeredRingClosesTheOverlayAndOutgoingNeedsThePermission() {
        ring("5550101001");
        assertTrue(overlayShown());
        state(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(overlayShown());
        // The call ends before the outgoing one begins, as it would on a phone.
        state(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);

        ShadowSettings.setCanDrawOverlays(false);
        // The outgoing-call broadcast carries the first saved employee's number, so only the
        // missing permission keeps the overlay away.
        Harness.app().sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL")
                .putExtra("android.intent.extra.PHONE_NUMBER", "5550101001"));
        state(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertFalse(overlayShown());
    }

    @Test
    public void spacedOrUnknownNumbersShowNothing() {
        ring("5550101002");
        ring("5559999999");
        // The result is null rather than a closed dialog, so neither ring built an overlay at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
