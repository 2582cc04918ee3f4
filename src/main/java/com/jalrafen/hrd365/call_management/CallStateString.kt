/*
 * Turns a Call.STATE_* number into the name of its constant. Any value outside the twelve states
 * listed gives "UNKNOWN".
 */
package com.jalrafen.hrd365.call_management

import android.telecom.Call

/**
 * The name of a Call.STATE_* value, e.g. "DIALING" for Call.STATE_DIALING; "UNKNOWN" for any other.
 */
fun asString(state: Int): String = when (state) {
    Call.STATE_NEW -> "NEW"
    Call.STATE_DIALING -> "DIALING"
    Call.STATE_RINGING -> "RINGING"
    Call.STATE_HOLDING -> "HOLDING"
    Call.STATE_ACTIVE -> "ACTIVE"
    Call.STATE_DISCONNECTED -> "DISCONNECTED"
    Call.STATE_CONNECTING -> "CONNECTING"
    Call.STATE_DISCONNECTING -> "DISCONNECTING"
    Call.STATE_SELECT_PHONE_ACCOUNT -> "SELECT_PHONE_ACCOUNT"
    Call.STATE_PULLING_CALL -> "PULLING_CALL"
    Call.STATE_AUDIO_PROCESSING -> "AUDIO_PROCESSING"
    Call.STATE_SIMULATED_RINGING -> "SIMULATED_RINGING"
    else -> "UNKNOWN"
}
