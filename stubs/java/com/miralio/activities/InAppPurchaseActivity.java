package com.miralio.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.moda.trend.R;

/**
 * Stand-in for the store's purchase screen (the billing service can't be had here). It always
 * answers unpaid: it says the purchase did not complete, records nothing and finishes.
 */
public class InAppPurchaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
        finish();
    }
}
