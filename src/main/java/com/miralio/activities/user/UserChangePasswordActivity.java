package com.miralio.activities.user;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Changes the user's password.
 */
public class UserChangePasswordActivity extends AppCompatActivity {
}
