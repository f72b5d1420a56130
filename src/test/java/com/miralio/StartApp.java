/*
 * Runs the app from the splash screen as a runner, not a check. It starts StageSplashActivity,
 * waits for it to finish, and feeds the intent the splash started into DuoSlidingMenu. It then
 * prints the toolbar title and every drawer title. Unlike AppTestBase, it starts no local server
 * and does not reset EventBus or DynamicConstants.
 */
package com.miralio;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.miralio.activities.menu.DuoSlidingMenu;
import com.miralio.activities.preview.StageSplashActivity;
import com.miralio.models.DuoMenuItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher against the API at -Dmiralio.api (see the README) and prints
 * what the first screen shows. Robolectric is the host: it hands the started intent on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        StageSplashActivity splash = Robolectric.buildActivity(StageSplashActivity.class).setup().get();
        // isFinishing marks the point where the splash has handed off to the next activity.
        AppTestBase.waitFor(splash::isFinishing);
        // The intent is taken from the splash's own shadow, so the menu gets exactly the extras
        // that the splash added.
        DuoSlidingMenu menu = Robolectric.buildActivity(DuoSlidingMenu.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // A non-null action-bar title is taken as the sign that the first screen has been applied.
        AppTestBase.waitFor(() -> menu.getSupportActionBar().getTitle() != null);
        System.out.println("Toolbar title: " + menu.getSupportActionBar().getTitle());
        ListAdapter drawer = ((ListView) menu.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < drawer.getCount(); i++) {
            // Every adapter item must be a DuoMenuItemModel, or the cast fails.
            System.out.println("Drawer item: " + ((DuoMenuItemModel) drawer.getItem(i)).getTitle());
        }
    }
}
