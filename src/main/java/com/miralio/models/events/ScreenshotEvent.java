/*
 * Field-less EventBus marker; only its type carries meaning.
 */
package com.miralio.models.events;

public class ScreenshotEvent {
}
