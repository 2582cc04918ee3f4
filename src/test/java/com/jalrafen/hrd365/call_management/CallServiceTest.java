/*
 * Runs the call service and call screen under Robolectric against a real android.telecom.Call
 * whose requests to telecom are captured. An employee whose mobile number matches the ringing
 * call's number is stored first. The service is told the call was added, and a CallActivity is
 * built from the intent the service started. Button clicks are checked against the recorded
 * adapter method names, state changes are pushed in through the call's shadow, and audio effects
 * are read back from AudioManager. A second test adds two calls and removes the older one, then
 * checks which call the answer button reaches.
 */
package com.jalrafen.hrd365.call_management;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.telecom.Call;
import android.widget.TextView;

import com.jalrafen.hrd365.Harness;
import com.jalrafen.hrd365.R;
import com.jalrafen.hrd365.model.AllEmployee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallServiceTest {

    /** The telecom side of the call: an in-call adapter that records the requests it gets. */
    private static Object inCallAdapter(List<String> requests) throws Exception {
        // The binder interface is looked up by name and given a dynamic proxy, so any request the
        // adapter passes on is appended to the list by method name; returning null fits these
        // calls because the test reads no result from them.
        Class<?> binder = Class.forName("com.android.internal.telecom.IInCallAdapter");
        Object remote = Proxy.newProxyInstance(binder.getClassLoader(), new Class<?>[]{binder}, (p, m, args) -> {
            requests.add(m.getName());
            return null;
        });
        // The adapter class is created by reflection around the proxy, so the Call gets a real
        // adapter whose calls land in the same list.
        return ReflectionHelpers.callConstructor(Class.forName("android.telecom.InCallAdapter"),
                ReflectionHelpers.ClassParameter.from(binder, remote));
    }

    /** A ringing call from 555-010-1001 whose requests go to {@code requests}. */
    private static Call call(String id, List<String> requests) throws Exception {
        // Call's constructor is reached by reflection; the adapter passed here is where answer,
        // hold and disconnect requests made on this call end up.
        Call call = ReflectionHelpers.callConstructor(Call.class,
                ReflectionHelpers.ClassParameter.from(Class.forName("android.telecom.Phone"), null),
                ReflectionHelpers.ClassParameter.from(String.class, id),
                ReflectionHelpers.ClassParameter.from(Class.forName("android.telecom.InCallAdapter"), inCallAdapter(requests)),
                ReflectionHelpers.ClassParameter.from(String.class, "com.jalrafen.hrd365"),
                ReflectionHelpers.ClassParameter.from(int.class, 34));
        // The handle holds digits only while the stored number has dashes, so the name and job
        // title appearing later show that the lookup matches the two forms.
        shadowOf(call).setDetails(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:5550101001")).build());
        shadowOf(call).setState(Call.STATE_RINGING);
        return call;
    }

    /** The stored employee whose mobile number 555-010-1001 calls. */
    private static void storeCaller(String email, String name, String jobTitle) {
        AllEmployee e = new AllEmployee();
        e.workEmail = email;
        e.preferredName = name;
        e.mobilePhone = "555-010-1001";
        e.jobTitle = jobTitle;
        e.pictureURL = "";
        e.save();
    }

    /**
     * Looks the view up by id on the activity and returns its current text as a String.
     */
    private static String text(CallActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void addedCallOpensCallScreenWhoseButtonsActOnTheCall() throws Exception {
        storeCaller("anna.berg@example.com", "Anna Berg", "Software Engineer");

        List<String> requests = new ArrayList<>();
        Call call = call("call-1", requests);

        // The service is created before any call, so onCallAdded runs on a live service just as it
        // does when telecom reports a call.
        CallService service = Robolectric.buildService(CallService.class).create().get();
        service.onCallAdded(call);
        // onCallAdded must have started the call screen; the intent it used is reused below so the
        // activity sees exactly the extras the service put in.
        Intent started = shadowOf(Harness.app()).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, started).setup().get();
        assertEquals("Anna Berg", text(activity, R.id.tvDetailName));
        assertEquals("Software Engineer", text(activity, R.id.tvDetailDesignation));
        // The call info is the state label, a line break, then the handle's number without the
        // tel: scheme.
        assertEquals("Ringing\n5550101001", text(activity, R.id.callInfo));

        activity.findViewById(R.id.answer).performClick();
        // The shadow only changes the state and tells the callbacks; it does not go through the
        // adapter, so it adds nothing to the request list.
        shadowOf(call).triggerStateChanged(Call.STATE_ACTIVE);
        // State callbacks reach the screen through the main looper, so it is drained before the
        // text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Active\n5550101001", text(activity, R.id.callInfo));
        assertFalse(activity.findViewById(R.id.answer).isShown());

        // Two clicks on hold toggle it: the first sends holdCall and the second unholdCall.
        activity.findViewById(R.id.hold).performClick();
        activity.findViewById(R.id.hold).performClick();
        activity.findViewById(R.id.hangup).performClick();
        // The order checks that each button asks for exactly one request, and that the hold button
        // switches between its two requests.
        assertEquals(List.of("answerCall", "holdCall", "unholdCall", "disconnectCall"), requests);

        // Mute and speaker go to the system audio service rather than to telecom, so they leave
        // the request list unchanged and are checked here instead.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        activity.findViewById(R.id.mute).performClick();
        activity.findViewById(R.id.speaker).performClick();
        assertTrue(audio.isMicrophoneMute());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
    }

    // A second call comes in and the first goes away: the screen still acts on the live call. The
    // caller's stored name is empty.
    @Test
    public void removingAnOlderCallKeepsTheLiveOne() throws Exception {
        // An empty name and job title check that the screen shows empty text rather than failing.
        storeCaller("nameless@example.com", "", "");

        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        Call older = call("call-1", first);
        CallService service = Robolectric.buildService(CallService.class).create().get();
        service.onCallAdded(older);
        // The second call is added while the first is still present; its requests go to their own
        // list.
        service.onCallAdded(call("call-2", second));
        service.onCallRemoved(older);
        // Each added call started a screen; the first intent is discarded so the activity below is
        // the one started for the second call.
        shadowOf(Harness.app()).getNextStartedActivity();
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, shadowOf(Harness.app()).getNextStartedActivity()).setup().get();
        assertEquals("", text(activity, R.id.tvDetailName));
        activity.findViewById(R.id.answer).performClick();
        // The older call's list staying empty while the newer one gets answerCall shows that
        // removing the older call left the screen on the live one.
        assertEquals(List.of(), first);
        assertEquals(List.of("answerCall"), second);
    }
}
