package com.miralio.models.chat;

import java.io.Serializable;

/**
 * A chat push notification, handed on to the chat view.
 */
public class ChatNotificationModel implements Serializable {
}
