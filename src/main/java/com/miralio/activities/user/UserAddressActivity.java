package com.miralio.activities.user;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's addresses (e-commerce).
 */
public class UserAddressActivity extends AppCompatActivity {
}
