/*
 * Holds one shared telecom Call and publishes its state codes through a BehaviorSubject, so each
 * new subscriber gets the latest state and then every change. Assigning call moves the callback
 * from the old call to the new one and emits the new call's current state. The action methods
 * forward to the current call and throw if none is set.
 */
package com.jalrafen.hrd365.call_management

import android.os.Build
import android.telecom.Call
import android.telecom.VideoProfile
import androidx.annotation.RequiresApi
import io.reactivex.subjects.BehaviorSubject

object OngoingCall {
    var call: Call? = null
        @RequiresApi(Build.VERSION_CODES.M)
        set(value) {
            // The callback is removed from the old call first, so that call's later changes stop
            // reaching state.
            field?.unregisterCallback(callback)

            value?.run {
                registerCallback(callback)
                this@OngoingCall.state.onNext(state)
            }

            // Setting null emits nothing, so state keeps the last value it had.
            field = value
        }

    val state = BehaviorSubject.create<Int>()

    @RequiresApi(Build.VERSION_CODES.M)
    private val callback = object : Call.Callback() {
        override fun onStateChanged(call: Call, newState: Int) {
            state.onNext(newState)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun answer() {
        call!!.answer(VideoProfile.STATE_AUDIO_ONLY)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun hangup() {
        call!!.disconnect()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun hold() {
        call!!.hold()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun unhold() {
        call!!.unhold()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun conference() {
        call!!.mergeConference()
    }
}
