package com.miralio.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown when a screen can't be had: offline with no cached copy, or a failed fetch.
 */
public class ConnectionRequired extends AppCompatActivity {
}
