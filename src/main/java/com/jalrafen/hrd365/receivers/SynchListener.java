package com.jalrafen.hrd365.receivers;

/**
 * Callback interface with a success and a failure notification, both without arguments.
 */
public interface SynchListener {
    public void onSuccess();
    public void onFailed();
}
