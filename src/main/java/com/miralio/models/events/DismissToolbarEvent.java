/*
 * Field-less marker posted on EventBus; subscribers react to its type alone.
 */
package com.miralio.models.events;

public class DismissToolbarEvent {
}
