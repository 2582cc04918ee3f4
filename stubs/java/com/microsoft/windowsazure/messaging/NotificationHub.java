// Stand-in for the notification-hub client (com.microsoft.windowsazure.messaging), written from
// the app's calls only. The hub service cannot be reached here: a registration's id is derived
// from the hub name, the push handle and the tags, so the same input gives the same id.
package com.microsoft.windowsazure.messaging;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class NotificationHub {

    private final String hubName;

    public NotificationHub(String hubName, String connectionString, Context context) {
        this.hubName = hubName;
    }

    /** Registers the push handle with the given tags; an empty handle is refused. */
    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle is empty");
        }
        StringBuilder key = new StringBuilder(hubName).append('\n').append(pnsHandle);
        for (String tag : tags) {
            key.append('\n').append(tag);
        }
        String id = UUID.nameUUIDFromBytes(key.toString().getBytes(StandardCharsets.UTF_8)).toString();
        return new Registration(id);
    }
}
