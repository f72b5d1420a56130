/*
 * EventBus message that names the screen whose purchase has just completed.
 */
package com.miralio.models.events;

public class InAppPurchaseSuccessEvent {
    public String screenId;

    public InAppPurchaseSuccessEvent(String screenId) {
        this.screenId = screenId;
    }
}
