/*
 * Login screen whose back button its caller can turn off.
 */
package com.miralio.activities.user;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The login screen. Opened with isBackAvailable false, back does not leave it.
 */
public class UserLoginActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // A missing extra defaults to true, so back works as usual.
        if (getIntent().getBooleanExtra("isBackAvailable", true)) {
            super.onBackPressed();
        }
    }
}
