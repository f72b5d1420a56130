/*
 * Entry screen that gets the settings and navigation either from its intent or, when either one is
 * missing, from two blocking API calls on a worker thread. The results come back to the main
 * thread, where openMenu stores the settings, starts DuoSlidingMenu with the navigation and closes
 * this screen.
 */
package com.miralio.activities.preview;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.miralio.activities.menu.DuoSlidingMenu;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.RequestHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.NavigationModel;
import com.moda.trend.R;

/**
 * The launcher. Takes the settings ("liveObj") and navigation ("navObj") from its extras, or
 * fetches both for the preview username, stores the settings and opens the menu.
 */
public class StageSplashActivity extends AppCompatActivity {
    private SharedPrefHelper sharedPrefHelper;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bare TextView is the whole layout, so that openMenu has somewhere to show the
        // no-connection text.
        messageView = new TextView(this);
        setContentView(messageView);
        sharedPrefHelper = new SharedPrefHelper(this);
        String settings = getIntent().getStringExtra("liveObj");
        NavigationModel navigationModel = (NavigationModel) getIntent().getSerializableExtra("navObj");
        // With both extras present no network work is done; if only one of them is there, both are
        // fetched again.
        if (settings != null && navigationModel != null) {
            openMenu(settings, navigationModel);
            return;
        }
        final ApiRequestManager apiRequestManager = new ApiRequestManager(sharedPrefHelper, new RequestHelper(this, sharedPrefHelper));
        // The ApiRequestManager calls block, so they run off the main thread, one after the other.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String username = sharedPrefHelper.getUsernameForPreview();
                final String settings = apiRequestManager.getMainJSON(username);
                final NavigationModel navigationModel = apiRequestManager.getNavigationJSON(username, StageSplashActivity.this);
                // openMenu touches views and starts an activity, so it runs back on the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openMenu(settings, navigationModel);
                    }
                });
            }
        }).start();
    }

    /**
     * Without navigation there is nothing to open, so only a message shows.
     */
    private void openMenu(String settings, NavigationModel navigationModel) {
        if (navigationModel == null) {
            messageView.setText(R.string.no_connection);
            return;
        }
        // Missing settings still open the menu, and the settings stored earlier stay in place.
        if (settings != null) {
            sharedPrefHelper.saveSettings(settings);
        }
        startActivity(new Intent(this, DuoSlidingMenu.class).putExtra("localObj", navigationModel));
        // Finishing takes the splash off the back stack, so pressing back in the menu does not
        // return here.
        finish();
    }
}
