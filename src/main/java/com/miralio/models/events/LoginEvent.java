/*
 * EventBus message for a login change; logout posts it with a null screenId.
 */
package com.miralio.models.events;

public class LoginEvent {
    public String screenId;

    public LoginEvent(String screenId) {
        this.screenId = screenId;
    }
}
