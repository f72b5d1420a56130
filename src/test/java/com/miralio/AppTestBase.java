/*
 * Base class for Robolectric tests of the menu activity. Helpers launch DuoSlidingMenu with the
 * sample navigation, tap drawer rows, and poll until an asynchronous result appears. Started
 * activities and shown dialogs are read back through Robolectric's shadows. The controller field
 * always points at the newest activity, so every helper acts on the last one started. tearDown
 * stops the server after each test.
 */
package com.miralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.miralio.activities.menu.DuoSlidingMenu;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.models.NavigationModel;
import com.miralio.server.ApiServer;
import com.moda.trend.R;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// Each test gets the API stand-in on a free port, the sample settings stored, and a fresh EventBus.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ApiServer server;
    protected SharedPreferences prefs;
    protected ActivityController<DuoSlidingMenu> controller;

    @Before
    public void setUp() throws Exception {
        // Clearing EventBus's private static default instance through reflection makes getDefault
        // build a new bus, so subscribers still registered from an earlier test's activities
        // cannot receive this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The port is read back from the server, so no test depends on a fixed port.
        server = new ApiServer(0, Paths.get("stubs/server/data"));
        // DynamicConstants holds static values, so both must be reset here; otherwise a test that
        // turns stage mode on would leave it on for the next test.
        DynamicConstants.API_URL = "http://localhost:" + server.getPort() + "/";
        DynamicConstants.MiraLio_Stage = false;
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(app);
        prefs = sharedPrefHelper.getPreferences();
        // Every test begins with the sample main settings unless it edits or clears prefs itself.
        sharedPrefHelper.saveSettings(read("demo/main"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The path is relative to the working directory, which must contain stubs/server/data. For
     * example, read("demo/main") opens stubs/server/data/demo/main.json, decoded with the
     * platform's default charset.
     */
    protected static String read(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name + ".json")));
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about five seconds in all. Each round runs the
        // queued main-looper tasks, so callbacks posted from background network work are
        // delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never became true within the loop.
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the menu on the sample navigation and waits for its first screen. */
    protected DuoSlidingMenu start(Intent intent) throws Exception {
        // Adds the sample navigation as the localObj extra and replaces any value the caller had
        // set under that name.
        intent.putExtra("localObj", new Gson().fromJson(read("demo/navigation"), NavigationModel.class));
        // setup() runs the activity through create, start, postCreate, resume and visible.
        // Reassigning controller makes the later helpers act on this new activity.
        controller = Robolectric.buildActivity(DuoSlidingMenu.class, intent).setup();
        // Returns only once a fragment occupies content_frame, that is, once the first screen is
        // shown.
        waitFor(() -> content() != null);
        return controller.get();
    }

    protected Fragment content() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected void tap(int position) {
        ListView list = controller.get().findViewById(android.R.id.list);
        // Clicks the drawer row at the given position without a view, passing the position as the
        // row ID as well.
        list.performItemClick(null, position, position);
    }

    protected void waitForStart() throws InterruptedException {
        // Peeks without consuming the intent, so a later started() call still sees it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    protected Intent started(Class<?> activity) {
        // Consumes the next started intent. Passing null asserts that no activity was started,
        // because both sides of the comparison are then null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity == null ? null : activity.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    protected static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each shown dialog must be a MaterialDialog, or the cast fails. The texts come in the
            // order the shadow recorded the dialogs.
            texts.add(((MaterialDialog) dialog).getContentView().getText().toString());
        }
        return texts;
    }
}
