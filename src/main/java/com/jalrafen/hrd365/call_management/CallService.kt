package com.jalrafen.hrd365.call_management

import android.telecom.Call
import android.telecom.InCallService

class CallService : InCallService() {
    override fun onCallAdded(call: Call) {
        // Only one call is kept, so a later call replaces it.
        OngoingCall.call = call
        CallActivity.start(this, call)
    }

    override fun onCallRemoved(call: Call) {
        // An older call going away leaves the current one in place.
        if (OngoingCall.call == call) OngoingCall.call = null
    }
}
