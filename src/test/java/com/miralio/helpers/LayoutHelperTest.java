/*
 * Robolectric tests of the floating preview button that stage mode puts on DuoSlidingMenu. They
 * check where it starts and that it is added only once, that a drag is clamped and saved while a
 * small move still opens its menu, that the Reload and Screenshot entries work, and that
 * LayoutHelper loads a background from a URL. Each test starts the activity with the stage flag
 * on. The helpers find the button by its "previewButton" tag in the decor view, send touches to
 * its inner R.id.button, and pick menu entries by their text.
 */
package com.miralio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miralio.AppTestBase;
import com.miralio.DynamicConstants;
import com.miralio.activities.menu.DuoSlidingMenu;
import com.miralio.activities.preview.StageSplashActivity;
import com.miralio.activities.preview.StoragePermissionActivity;
import com.miralio.models.ScreenModel;
import com.miralio.models.events.ScreenshotEvent;
import com.nightonke.boommenu.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LayoutHelperTest extends AppTestBase {
    private DuoSlidingMenu menu;

    @Before
    public void startInStageMode() throws Exception {
        // The flag is set before start so the activity is created in stage mode. It is a static
        // field, so it stays set for every later test in the same run.
        DynamicConstants.MiraLio_Stage = true;
        menu = start(new Intent());
    }

    private View previewButton() {
        return menu.getWindow().getDecorView().findViewWithTag("previewButton");
    }

    private void touch(int action, float x, float y) {
        // The down time is 0 and the event time is now. The x and y are relative to the inner
        // button, which is the view that gets the drag and tap handling.
        previewButton().findViewById(R.id.button).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private ArrayList<View> menuButtons(String text) {
        ArrayList<View> found = new ArrayList<>();
        // The text match ignores case and finds substrings, so any text view whose text contains
        // the given text is returned.
        menu.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** Taps the preview button, then its menu's button with the text. */
    private void choose(String text) {
        // Clicking R.id.button runs boom(), which adds the menu layer. The matched text view's
        // parent is its TextInsideCircleButton, whose click listener runs that entry's listener
        // and then hides the menu.
        previewButton().findViewById(R.id.button).performClick();
        ((View) menuButtons(text).get(0).getParent()).performClick();
    }

    @Test
    public void previewButtonStartsAtRightEdgeCentredAndIsNeverStacked() {
        // The saved start should be motionWidth 240 (320 − 80) and motionHeight 235 (470 / 2).
        assertEquals(320 - 80, prefs.getInt("motionWidth", 0));
        assertEquals(470 / 2, prefs.getInt("motionHeight", 0));
        ViewGroup root = (ViewGroup) menu.getWindow().getDecorView();
        int children = root.getChildCount();
        // Pausing and resuming must not add a second button, so the decor view's child count has
        // to stay the same.
        controller.pause().resume();
        assertEquals(children, root.getChildCount());
    }

    @Test
    public void dragIsClampedInsideAndSavedWhileTapOpensMenu() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 500, -300);
        touch(MotionEvent.ACTION_UP, 500, -300);
        // The drag toward (500, −300) ends inside the bounds: motionWidth is 224 (320 − 16 − 80)
        // and motionHeight is 16.
        assertEquals(320 - 16 - 80, prefs.getInt("motionWidth", 0));
        assertEquals(16, prefs.getInt("motionHeight", 0));
        // A second of looper time lets queued work and animators finish, so the view's x should
        // now equal the saved 224.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(224f, previewButton().getX(), 0.5f);
        // A 5-pixel move counts as a tap, and exactly one Screenshot entry shows that the menu
        // opened once.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 15, 15);
        touch(MotionEvent.ACTION_UP, 15, 15);
        ShadowLooper.idleMainLooper();
        assertEquals(1, menuButtons("Screenshot").size());
    }

    @Test
    public void reloadRestartsLauncherWithFreshJSON() throws Exception {
        choose("Reload");
        waitFor(menu::isFinishing);
        Intent intent = started(StageSplashActivity.class);
        // The launcher intent carries the settings as a JSON string and the navigation as a
        // serialized NavigationModel with six items from the test data.
        assertTrue(intent.getStringExtra("liveObj").contains("\"actionBarColor\":\"#00796b\""));
        assertEquals(6, ((com.miralio.models.NavigationModel) intent.getSerializableExtra("navObj")).getNavigationItems().size());
    }

    @Test
    public void reloadOfScreenRefetchesItIntoSameActivity() throws Exception {
        // Here the activity shows a single screen, so Reload has to fetch it again and restart
        // DuoSlidingMenu with the new ScreenModel.
        menu = start(new Intent().putExtra("screenModel", new ScreenModel()).putExtra("screenId", "1").putExtra("screenType", "aveWebView"));
        choose("Reload");
        waitFor(menu::isFinishing);
        Intent intent = started(DuoSlidingMenu.class);
        assertEquals("data:text/html,<h1>Home</h1>", ((ScreenModel) intent.getSerializableExtra("screenModel")).getUrl());
    }

    @Test
    public void screenshotAsksPermissionThenSaves() {
        choose("Screenshot");
        Intent intent = started(StoragePermissionActivity.class);
        // The permission is granted in the shadow app before the permission activity is built from
        // the same intent, and the result is sent with request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoragePermissionActivity permission = Robolectric.buildActivity(StoragePermissionActivity.class, intent).setup().get();
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(menu.getString(com.moda.trend.R.string.info_screenshot_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, previewButton().getVisibility());
        // Once the menu is destroyed, posting another ScreenshotEvent must not show a second
        // toast, so the count stays at 1.
        controller.pause().stop().destroy();
        EventBus.getDefault().post(new ScreenshotEvent());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void backgroundImageIsLoadedFromUrl() throws Exception {
        FrameLayout view = new FrameLayout(menu);
        // The layout params give the view a 48 by 48 size. waitFor passes only after the image
        // fetched from the API URL has been set as the background.
        view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
        LayoutHelper layoutHelper = new LayoutHelper(new SharedPrefHelper(menu), menu, null);
        layoutHelper.setBackgroundImageFromUrl(view, DynamicConstants.API_URL + "icons/1.png");
        waitFor(() -> view.getBackground() != null);
    }
}
