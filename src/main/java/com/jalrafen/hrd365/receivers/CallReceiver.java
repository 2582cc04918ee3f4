/*
 * Concrete receiver that adds nothing to the call-state handling it inherits.
 */
package com.jalrafen.hrd365.receivers;

public class CallReceiver extends PhonecallReceiver {
}
