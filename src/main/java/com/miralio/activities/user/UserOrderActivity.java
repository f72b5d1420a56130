package com.miralio.activities.user;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's orders (e-commerce).
 */
public class UserOrderActivity extends AppCompatActivity {
}
