/*
 * Field-less marker posted on EventBus to bring the toolbar back into view.
 */
package com.miralio.models.events;

public class ShowToolbarEvent {
}
