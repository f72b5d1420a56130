package com.miralio.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The chat view that a chat notification opens; the chat itself is an outside service.
 */
public class aveChatView extends AppCompatActivity {
}
