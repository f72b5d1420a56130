package com.miralio.activities.user;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's profile screen.
 */
public class UserUpdateActivity extends AppCompatActivity {
}
