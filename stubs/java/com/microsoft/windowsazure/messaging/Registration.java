// Stand-in for the notification-hub client's registration (com.microsoft.windowsazure.messaging):
// only the id that the app reads.
package com.microsoft.windowsazure.messaging;

public class Registration {

    private final String registrationId;

    Registration(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
