/*
 * Attaches a draggable two-action floating menu (reload and screenshot) to an activity's window
 * and remembers where the user leaves it. setPreviewButton must run first: it stores the intent
 * and activity that onClickReload and takeScreenShot later read, and it registers this object on
 * the default EventBus. Touch handling moves the button, and preventDragOutside clamps it to the
 * parent with animation; each position is written to SharedPrefHelper so the next setPreviewButton
 * call restores it. A screenshot is taken either after the menu finishes hiding following a tap on
 * the second action, or straight away when a ScreenshotEvent arrives.
 */
package com.miralio.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.miralio.activities.preview.StageSplashActivity;
import com.miralio.activities.preview.StoragePermissionActivity;
import com.miralio.models.ImageModel;
import com.miralio.models.events.ScreenshotEvent;
import com.miralio.util.ImageManager;
import com.nightonke.boommenu.Animation.AnimationManager;
import com.nightonke.boommenu.Animation.Ease;
import com.nightonke.boommenu.Animation.EaseEnum;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.ButtonEnum;
import com.nightonke.boommenu.OnBoomListener;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.R;
import com.nightonke.boommenu.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Builds the draggable preview overlay (reload and screenshot actions) on top of the current
 * activity, and, once that is done, takes a screenshot whenever a ScreenshotEvent is posted on the
 * default EventBus, until the activity is destroyed.
 */
public class LayoutHelper implements OnBMClickListener {
    /**
     * Marks the menu view in the decor view so a later setPreviewButton call can find and remove
     * the previous one.
     */
    private static final String PREVIEW_BUTTON_TAG = "previewButton";

    /**
     * Activity passed to setPreviewButton; it is null until that call, and reload and screenshot
     * code depend on it.
     */
    private Activity mActivity;
    private FrameLayout mRootLayout;
    /**
     * Intent of the previewed screen, read by onClickReload to decide what to reload.
     */
    private Intent mIntent;
    private BoomMenuButton previewButton;
    private ProgressViewHelper progressViewHelper;
    private SharedPrefHelper sharedPrefHelper;
    /**
     * Injected activity, used for resources, the display size and API calls; it need not be the
     * same object as mActivity.
     */
    private Activity activity;
    private ApiRequestManager apiRequestManager;
    /**
     * Set when the screenshot action is tapped and cleared by takeScreenShot, so the capture waits
     * until the menu has hidden.
     */
    private boolean mTakeScreenShot;

    /**
     * Offset between the button's position and the raw touch point at ACTION_DOWN, so the button
     * keeps the same point under the finger while dragged.
     */
    float startPositionX;
    float startPositionY;

    /**
     * Becomes true once a move exceeds 10 px from the down point and stays true until the gesture
     * ends, so small jitters count as taps.
     */
    boolean ableToStartDragging = false;
    boolean isDragging = false;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, used as the origin for the drag threshold.
     */
    float lastMotionX = -1f;
    float lastMotionY = -1f;

    /**
     * Margins the button must keep from the parent's edges, in pixels, filled in by the
     * constructor.
     */
    Rect edgeInsetsInParentView;

    private boolean needToCalculateStartPositions = true;

    /**
     * Reads the four edge insets from the current theme's BoomMenuButton attributes, with the
     * given dimension resources as the defaults.
     */
    @Inject
    public LayoutHelper(SharedPrefHelper sharedPrefHelper, Activity activity, ApiRequestManager apiRequestManager) {
        this.sharedPrefHelper = sharedPrefHelper;
        this.activity = activity;
        this.apiRequestManager = apiRequestManager;

        // A null attribute set means only the theme and the defaults passed below can supply
        // values.
        TypedArray typedArray = activity.obtainStyledAttributes(null, R.styleable.BoomMenuButton, 0, 0);

        this.edgeInsetsInParentView = new Rect(0, 0, 0, 0);
        this.edgeInsetsInParentView.left = Util.getDimenOffset(typedArray, R.styleable.BoomMenuButton_bmb_edgeInsetsLeft, com.moda.trend.R.dimen.default_bmb_edgeInsetsLeft);
        this.edgeInsetsInParentView.top = Util.getDimenOffset(typedArray, R.styleable.BoomMenuButton_bmb_edgeInsetsTop, com.moda.trend.R.dimen.default_bmb_edgeInsetsTop);
        this.edgeInsetsInParentView.right = Util.getDimenOffset(typedArray, R.styleable.BoomMenuButton_bmb_edgeInsetsRight, com.moda.trend.R.dimen.default_bmb_edgeInsetsRight);
        this.edgeInsetsInParentView.bottom = Util.getDimenOffset(typedArray, R.styleable.BoomMenuButton_bmb_edgeInsetsBottom, com.moda.trend.R.dimen.default_bmb_edgeInsetsBottom);
        // The TypedArray must be recycled after its last read; no values are read from it after
        // this line.
        typedArray.recycle();

    }

    /**
     * Loads the image behind the model's URL as the background of the given view.
     */
    public void setBackgroundImage(ViewGroup view, ImageModel model) {
        ImageManager.loadBackgroundImage(activity, model.getImageURL(), view);
    }

    public void setBackgroundImageFromUrl(ViewGroup view, String url) {
        ImageManager.loadBackgroundImage(activity, url, view);
    }

    /**
     * Builds a new menu on each call, replacing any earlier one in the same window, then places it
     * at the saved position and clamps it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setPreviewButton(Intent intent, Activity activity) {

        mIntent = intent;
        mActivity = activity;

        // EventBus throws if the same subscriber registers twice, so repeated calls check first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // The decor view is cast to FrameLayout so the menu can float above all content with
        // FrameLayout parameters.
        mRootLayout = (FrameLayout) activity.getWindow().getDecorView().getRootView();

        previewButton = new BoomMenuButton(activity);
        previewButton.setTag(PREVIEW_BUTTON_TAG);

        previewButton.setNormalColor(Color.parseColor("#ecbf1e"));

        previewButton.setButtonEnum(ButtonEnum.TextInsideCircle);

        previewButton.setHighlightedColor(Color.parseColor("#ecbf1e"));

        // Zero-size hamburger and dot pieces leave the button face empty so the icon added below
        // is all that shows.
        previewButton.setHamHeight(0);
        previewButton.setHamWidth(0);
        previewButton.setDotRadius(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        previewButton.setLayoutParams(layoutParams);

        // Places exactly two sub-buttons; their order of addBuilder calls sets the indexes that
        // onBoomButtonClick switches on.
        previewButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);
        previewButton.setPiecePlaceEnum(PiecePlaceEnum.DOT_2_1);

        previewButton.setTag(PREVIEW_BUTTON_TAG);

        // 10 dp padding on every side of each sub-button's image.
        int horizontalPadding = ScreenHelper.dpToPx(10);
        TextInsideCircleButton.Builder reloadButton = new TextInsideCircleButton.Builder()
                .listener(this)
                .normalText(mActivity.getString(com.moda.trend.R.string.action_reload))
                .normalColor(Color.parseColor("#387bc1"))
                .imagePadding(new Rect(horizontalPadding, horizontalPadding, horizontalPadding, horizontalPadding))
                .normalImageRes(com.moda.trend.R.drawable.refresh_icon);

        // Added first, so its click arrives as index 0 (reload).
        previewButton.addBuilder(reloadButton);


        TextInsideCircleButton.Builder screenshotButton = new TextInsideCircleButton.Builder()
                .listener(this)
                .normalText(mActivity.getString(com.moda.trend.R.string.action_screenshot))
                .normalColor(Color.parseColor("#84499b"))
                .imagePadding(new Rect(
                        horizontalPadding,
                        horizontalPadding,
                        horizontalPadding,
                        horizontalPadding))
                .normalImageRes(com.moda.trend.R.drawable.ic_fullscreen_white_24dp);

        // Added second, so its click arrives as index 1 (screenshot).
        previewButton.addBuilder(screenshotButton);

        previewButton.setOnBoomListener(new OnBoomListener() {
            @Override
            public void onClicked(int index, BoomButton boomButton) {

            }

            @Override
            public void onBackgroundClick() {

            }

            @Override
            public void onBoomWillHide() {
            }

            // Runs after the hide animation, so a screenshot taken here no longer shows the
            // expanded sub-buttons.
            @Override
            public void onBoomDidHide() {
                if (mTakeScreenShot) {
                    takeScreenShot();
                }
            }

            @Override
            public void onBoomWillShow() {
            }

            @Override
            public void onBoomDidShow() {
            }
        });

        // Attached to the library's inner button view, so drags are caught before the menu reacts
        // to a tap.
        previewButton.findViewById(R.id.button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // For example, a button at x 900 touched at raw x 950 gives offset -50;
                        // moving the finger to 700 sets x to 650.
                        startPositionX = previewButton.getX() - event.getRawX();
                        startPositionY = previewButton.getY() - event.getRawY();

                        lastMotionX = event.getRawX();
                        lastMotionY = event.getRawY();

                        // The position is saved on each down, move and end, so the stored value
                        // follows the button even if the activity goes away mid-drag.
                        sharedPrefHelper.setMotionHeight((int) (previewButton.getY()));
                        sharedPrefHelper.setMotionWidth((int) (previewButton.getX()));
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Either axis moving more than 10 px starts the drag; below that the
                        // gesture remains a tap.
                        if (Math.abs((lastMotionX - event.getRawX())) > 10 || Math.abs((lastMotionY - event.getRawY())) > 10) {
                            ableToStartDragging = true;
                        }

                        if (ableToStartDragging) {
                            isDragging = true;
                            previewButton.setX(event.getRawX() + startPositionX);
                            previewButton.setY(event.getRawY() + startPositionY);
                        } else
                            ableToStartDragging = false;
                        sharedPrefHelper.setMotionHeight((int) (previewButton.getY()));
                        sharedPrefHelper.setMotionWidth((int) (previewButton.getX()));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Returning false for an ACTION_UP without a drag lets the button's own
                        // handling treat it as a tap and open the menu.
                        if (isDragging) {
                            ableToStartDragging = false;
                            isDragging = false;
                            previewButton.requestLayout();
                            needToCalculateStartPositions = true;
                            sharedPrefHelper.setMotionHeight((int) (previewButton.getY()));
                            sharedPrefHelper.setMotionWidth((int) (previewButton.getX()));
                            // Snaps the button back inside the insets, animating if needed, and
                            // saves the clamped position.
                            preventDragOutside(previewButton);

                            // Clears the pressed highlight, because the consumed ACTION_UP never
                            // reaches the button's own handler to clear it.
                            previewButton.findViewById(R.id.button).setPressed(false);

                            // Re-apply the button place after the drag has ended
                            previewButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);

                            // Consuming the event keeps the end of a drag from also opening the
                            // menu.
                            return true;
                        }
                        break;
                    // Same cleanup as ACTION_UP, for a gesture the system cancels while dragging.
                    case MotionEvent.ACTION_CANCEL:
                        if (isDragging) {
                            ableToStartDragging = false;
                            isDragging = false;
                            previewButton.requestLayout();
                            needToCalculateStartPositions = true;
                            sharedPrefHelper.setMotionHeight((int) (previewButton.getY()));
                            sharedPrefHelper.setMotionWidth((int) (previewButton.getX()));
                            preventDragOutside(previewButton);

                            // Re-apply the button place after the drag has ended
                            previewButton.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);

                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        // Removing the older menu keeps repeated calls from stacking several buttons in the same
        // window.
        View existingButton = mRootLayout.findViewWithTag(PREVIEW_BUTTON_TAG);
        if (existingButton != null) mRootLayout.removeView(existingButton);
        mRootLayout.addView(previewButton);

        ImageView icon = new ImageView(mActivity);
        icon.setImageResource(com.moda.trend.R.drawable.ic_bubble_chart_white_24dp);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.width = ScreenHelper.dpToPx(40);
        contentParams.height = ScreenHelper.dpToPx(40);
        contentParams.gravity = Gravity.CENTER;
        icon.setLayoutParams(contentParams);

        // The icon is a child of the menu view, so it moves with the button when dragged.
        previewButton.addView(icon);

        // Restores the last saved position; preventDragOutside then moves it to the default spot
        // if a coordinate is 0.
        previewButton.setX(sharedPrefHelper.getMotionWidth());
        previewButton.setY(sharedPrefHelper.getMotionHeight());

        preventDragOutside(previewButton);
    }

    /**
     * Reloads the previewed content off the main thread and replaces the current activity; needs
     * mIntent and mActivity from setPreviewButton.
     */
    @SuppressLint("StaticFieldLeak")
    private void onClickReload() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // mActivity must be an AppCompatActivity here, or the cast throws before the task
                // starts.
                progressViewHelper = new ProgressViewHelper((AppCompatActivity) mActivity);
                progressViewHelper.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The check is on "screenModel", but only "screenId" and "screenType" are read;
                // the new model is fetched from the API by id.
                if (mIntent.hasExtra("screenModel")) {
                    String screenId = mIntent.getStringExtra("screenId");
                    String screenType = mIntent.getStringExtra("screenType");
                    // Restarts the same activity class with a freshly fetched screen model.
                    Intent screenIntent = new Intent(activity, mActivity.getClass());
                    screenIntent.putExtra("screenModel", apiRequestManager.getScreenJSON(String.valueOf(screenId), activity));
                    screenIntent.putExtra("screenType", screenType);
                    screenIntent.putExtra("screenId", screenId);
                    mActivity.startActivity(screenIntent);

                    // Finishing lets the relaunched activity take the place of the current one.
                    mActivity.finish();
                } else {
                    // Without a screen model, the preview restarts from the splash activity with
                    // the main and navigation JSON for the preview user.
                    Intent intent = new Intent(mActivity, StageSplashActivity.class);
                    intent.putExtra("liveObj", apiRequestManager.getMainJSON(sharedPrefHelper.getUsernameForPreview()));
                    intent.putExtra("navObj", apiRequestManager.getNavigationJSON(sharedPrefHelper.getUsernameForPreview(), activity));
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread after doInBackground returns, closing the dialog opened
                // in onPreExecute.
                progressViewHelper.dismiss();

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Captures the window into the device's image gallery, or opens the permission screen if
     * storage write access is not granted.
     */
    private void takeScreenShot() {
        // Cleared first, so a later hide of the menu does not capture again unless the action is
        // tapped again.
        mTakeScreenShot = false;

        if (ContextCompat.checkSelfPermission(
                mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The extra lets the permission screen know the request came from a screenshot.
            mActivity.startActivity(new Intent(mActivity, StoragePermissionActivity.class)
                    .putExtra(StoragePermissionActivity.sScreenshot, true));
        } else {
            // The button is hidden only while the drawing cache is captured, so it does not appear
            // in the image.
            previewButton.setVisibility(View.GONE);
            View rootView = mActivity.getWindow().getDecorView().getRootView();

            rootView.setDrawingCacheEnabled(true);
            // Copies the cached bitmap, because disabling the cache on the next line can release
            // the original.
            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);

            previewButton.setVisibility(View.VISIBLE);
            Date date = Calendar.getInstance().getTime();
            // The image description is the capture time in UTC, in ISO 8601 form with a literal Z.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // A failure to insert is only printed, and then the success toast is not shown.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Screenshot", simpleDateFormat.format(date));
                Toast.makeText(mActivity, com.moda.trend.R.string.info_screenshot_saved, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Indexes follow the addBuilder order in setPreviewButton; any other index does nothing.
     */
    @Override
    public void onBoomButtonClick(int index) {
        switch (index) {
            case 0:
                onClickReload();
                break;
            case 1:
                // The capture is deferred to onBoomDidHide instead of running while the menu is
                // still open.
                mTakeScreenShot = true;
                break;
        }
    }

    /**
     * Do not allow button to place outside of screen, default will be the right side of the screen, vertically centred
     *
     * @param button BoomMenuButton for preview
     */
    private void preventDragOutside(BoomMenuButton button) {
        float mMenuX = button.getX();
        float mMenuY = button.getY();

        boolean moved = false;

        // The parent is the decor view the button was added to; its size is 0 before the first
        // layout.
        ViewGroup viewGroup = (ViewGroup) button.getParent();
        // No saved position yet, use the default one
        if (mMenuX == 0 || mMenuY == 0) {
            moved = true;

            // Default x is the display width less one button height, near the right edge; y is
            // half the display height.
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;

            mMenuX = width - activity.getResources().getDimension(com.moda.trend.R.dimen.default_bmb_text_inside_circle_height);
            mMenuY = height / 2;
        }
        // Keep button inside of the screen
        if (mMenuX < edgeInsetsInParentView.left) {
            // Left and top clamp to the insets, e.g. x -30 with a left inset of 20 becomes 20.
            moved = true;
            mMenuX = edgeInsetsInParentView.left;
        }
        if (mMenuY < edgeInsetsInParentView.top) {
            moved = true;
            mMenuY = edgeInsetsInParentView.top;
        }
        // The right clamp is skipped when the parent is narrower than inset plus button, such as
        // before layout; otherwise, e.g. width 1080, inset 20 and button 80 give a maximum x of
        // 980.
        if (viewGroup.getWidth() - edgeInsetsInParentView.right - activity.getResources().getDimension(com.moda.trend.R.dimen.default_bmb_text_inside_circle_width) < 0) {

        } else if (mMenuX > viewGroup.getWidth() - edgeInsetsInParentView.right - activity.getResources().getDimension(com.moda.trend.R.dimen.default_bmb_text_inside_circle_width)) {
            moved = true;
            mMenuX = viewGroup.getWidth() - edgeInsetsInParentView.right - activity.getResources().getDimension(com.moda.trend.R.dimen.default_bmb_text_inside_circle_width);
        }
        // Same rule vertically, with the button height and bottom inset limiting y.
        if (viewGroup.getHeight() - edgeInsetsInParentView.bottom - activity.getResources().getDimension(com.moda.trend.R.dimen.default_bmb_text_inside_circle_height) < 0) {

        } else if (mMenuY > viewGroup.getHeight() - edgeInsetsInParentView.bottom - activity.getResources().getDimension(com.moda.trend.R.dimen.default_bmb_text_inside_circle_height)) {
            moved = true;
            mMenuY = viewGroup.getHeight() - edgeInsetsInParentView.bottom - activity.getResources().getDimension(com.moda.trend.R.dimen.default_bmb_text_inside_circle_height);
        }
        // Move with some animation
        if (moved) {
            // The target is saved before the animation so the stored value is the final place, not
            // a midway one.
            sharedPrefHelper.setMotionHeight((int) (mMenuY));
            sharedPrefHelper.setMotionWidth((int) (mMenuX));
            // Each axis animates for 300 ms with no delay from the current coordinate to the
            // target, easing out with a slight overshoot.
            AnimationManager.animate(button, "x", 0, 300, Ease.getInstance(EaseEnum.EaseOutBack),
                    button.getX(), mMenuX);
            AnimationManager.animate(button, "y", 0, 300, Ease.getInstance(EaseEnum.EaseOutBack),
                    button.getY(), mMenuY);
        }
        viewGroup.requestLayout();
    }

    /**
     * Delivered by EventBus once setPreviewButton has registered this object; it captures straight
     * away, without waiting for the menu to hide.
     */
    @Subscribe
    public void onPostScreenshotEvent(ScreenshotEvent event) {
        takeScreenShot();
    }
}
