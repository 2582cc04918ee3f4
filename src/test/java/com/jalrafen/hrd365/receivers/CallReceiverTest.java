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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {

    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        store("anna.berg@example.com", "Anna Berg", "555-010.1001");
        store("ben.cole@example.com", "Ben Cole", "555 010 1002");
        ShadowSettings.setCanDrawOverlays(true);
        telephony = shadowOf((TelephonyManager) Harness.app().getSystemService(Context.TELEPHONY_SERVICE));
        // the phone-state broadcast, as the host sends it when a call rings
        Harness.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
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
        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ringFromStoredEmployeeShowsOverlayWithNameAndNumber() {
        ring("5550101001");
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertEquals(true, overlay.isShowing());
        assertEquals("Anna Berg", ((TextView) overlay.findViewById(R.id.userName)).getText().toString());
        assertEquals("555-010.1001", ((TextView) overlay.findViewById(R.id.userContactNo)).getText().toString());
    }

    @Test
    public void spacedOrUnknownNumbersShowNothing() {
        ring("5550101002");
        ring("5559999999");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
