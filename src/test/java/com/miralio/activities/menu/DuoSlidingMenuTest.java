/*
 * Exercises DuoSlidingMenu end to end against the local server. It covers start-up from the
 * splash, drawer contents, screen fetching and caching, purchase gating, ads, the account header
 * and its sub-menu, EventBus messages, back handling and start-up dialogs. Each test edits prefs
 * or DynamicConstants before calling start, so the activity is created with those values. Each
 * test then checks only visible effects: drawer titles, the toolbar title, the fragment in
 * content_frame, started intents, shown dialogs and StartAppAd log lines. Calling start again
 * moves every helper to the new activity.
 */
package com.miralio.activities.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.miralio.AppTestBase;
import com.miralio.DynamicConstants;
import com.miralio.activities.ConnectionRequired;
import com.miralio.activities.InAppPurchaseActivity;
import com.miralio.activities.aveChatView;
import com.miralio.activities.preview.StageSplashActivity;
import com.miralio.activities.user.UserAddressActivity;
import com.miralio.activities.user.UserChangePasswordActivity;
import com.miralio.activities.user.UserLoginActivity;
import com.miralio.activities.user.UserOrderActivity;
import com.miralio.activities.user.UserUpdateActivity;
import com.miralio.fragments.aveECommerceViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.fragments.aveYoutubeAdvancedViewFragment;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.JSONStorage;
import com.miralio.models.DuoMenuItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.models.chat.ChatNotificationModel;
import com.miralio.models.events.DismissToolbarEvent;
import com.miralio.models.events.InAppPurchaseSuccessEvent;
import com.miralio.models.events.LoginEvent;
import com.miralio.models.events.OpenMenuModel;
import com.miralio.models.events.ProfileUpdateEvent;
import com.miralio.models.events.ShowToolbarEvent;
import com.moda.trend.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class DuoSlidingMenuTest extends AppTestBase {

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads titles straight from the drawer list's adapter in row order, so while the account
        // sub-menu is showing, its rows are what is returned.
        ListAdapter adapter = ((ListView) controller.get().findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((DuoMenuItemModel) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private String title() {
        // String.valueOf turns a null title into "null" instead of throwing, so polling with
        // equals works before any title is set.
        return String.valueOf(controller.get().toolbar.getTitle());
    }

    private void login() {
        // Marks a user as logged in by writing an email and a name directly; commit writes
        // synchronously, so the next start sees them.
        prefs.edit().putString("userEmail", "ada@example.com").putString("userName", "Ada").commit();
    }

    private void offline() {
        // A null active network makes connectivity checks report no connection, even while the
        // server is still running.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private View header() {
        return controller.get().duoMenuView.getHeaderView();
    }

    private String userName() {
        return ((TextView) header().findViewById(R.id.header_user_name)).getText().toString();
    }

    private ScreenModel cached(String screenId) {
        // Reads the locally stored copy of a screen through the same parser that the app uses.
        return new JSONParser().getLocalScreenModel(app, screenId);
    }

    private static void clickYes() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Draws frames, since the drawer slides as it is drawn. */
    private boolean drawerOpenAfterSliding() {
        // Forty frames of 20 ms each, 800 ms in all, give the slide animation time to finish; the
        // bitmap serves only as a drawing target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            controller.get().getWindow().getDecorView().draw(canvas);
        }
        // Checks the drawer at the start edge, which is the left edge in left-to-right layouts.
        return controller.get().mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void launcherStoresSettingsAndOpensMenuOnFirstScreen() throws Exception {
        // Clears all prefs, so the splash has to fetch the settings itself.
        prefs.edit().clear().commit();
        StageSplashActivity splash = Robolectric.buildActivity(StageSplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals("#00796b", prefs.getString("actionBarColor", null));
        // started consumes the intent the splash fired, and start adds the sample navigation
        // before launching it.
        start(started(DuoSlidingMenu.class));
        assertEquals(Arrays.asList("Home", "Shop", "Videos", "Premium"), titles());
        // The drawer background is expected to be a ColorDrawable in the navigation's
        // menuBackgroundColor.
        assertEquals(Color.parseColor("#263238"), ((ColorDrawable) controller.get().duoMenuView.getBackground()).getColor());
        assertTrue(content() instanceof aveWebViewFragment);
        assertEquals("Home", title());
    }

    @Test
    public void launcherWithServerDownOnlyShowsMessage() throws Exception {
        // With the server stopped, the splash must show the no-connection text as its first
        // content child and start no activity.
        server.stop();
        StageSplashActivity splash = Robolectric.buildActivity(StageSplashActivity.class).setup().get();
        TextView message = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> app.getString(R.string.no_connection).contentEquals(message.getText()));
        started(null);
    }

    @Test
    public void noNavigationItemsShowsEmptyContentMessage() {
        // Parsing "{}" leaves navigationItems null; the activity must then show exactly one
        // dialog, with the empty-content warning.
        NavigationModel empty = new Gson().fromJson("{}", NavigationModel.class);
        Robolectric.buildActivity(DuoSlidingMenu.class, new Intent().putExtra("localObj", empty)).setup();
        assertEquals(Arrays.asList(app.getString(R.string.empty_content_warning)), dialogTexts());
    }

    @Test
    public void tappedItemIsFetchedCachedAndShownByScreenType() throws Exception {
        start(new Intent());
        // Rows 1 and 2 are the second and third sample items, and their screen types select an
        // e-commerce fragment and an advanced video fragment.
        tap(1);
        waitFor(() -> content() instanceof aveECommerceViewFragment);
        // Opening the e-commerce screen leaves the toolbar title as it was.
        assertEquals("Home", title());
        // The fetched screen 2 is now in local storage, carrying the server's update date.
        assertEquals("2026-12-01 10:00:00", cached("2").getUpdateDate());
        tap(2);
        waitFor(() -> content() instanceof aveYoutubeAdvancedViewFragment);
        // The video screen is expected to hide the toolbar.
        assertEquals(View.GONE, controller.get().toolbar.getVisibility());
    }

    @Test
    public void staleCacheIsRefetchedFreshCacheUsedAndOfflineWithoutCacheFails() throws Exception {
        // Seeds screen 1 with a copy older than the server's, so start must fetch it again and
        // overwrite the cache.
        JSONStorage.putScreenModel("1", new Gson().fromJson("{\"updateDate\":\"2026-11-01 00:00:00\"}", ScreenModel.class));
        // An empty inAppPurchaseScreens list removes the purchase gate, so the Premium row opens
        // directly.
        prefs.edit().putString("inAppPurchaseScreens", "").commit();
        start(new Intent());
        assertEquals("2026-12-01 10:00:00", cached("1").getUpdateDate());
        tap(3);
        waitFor(() -> title().equals("Premium"));
        // With the server down, tapping Home still works, using the copy cached moments before.
        server.stop();
        tap(0);
        assertEquals("Home", title());
        // Offline, with screen 2 never cached, so ConnectionRequired must start and carry that
        // screen's ID.
        offline();
        tap(1);
        assertEquals("2", started(ConnectionRequired.class).getStringExtra("screenId"));
    }

    @Test
    public void stageModeAlwaysFetchesLive() throws Exception {
        // Stage mode ignores even a cached copy newer than the server's: it fetches at start, and
        // going offline then means a connection is required.
        DynamicConstants.MiraLio_Stage = true;
        JSONStorage.putScreenModel("1", new Gson().fromJson("{\"updateDate\":\"2030-01-01 00:00:00\"}", ScreenModel.class));
        start(new Intent());
        assertEquals("2026-12-01 10:00:00", cached("1").getUpdateDate());
        offline();
        tap(0);
        started(ConnectionRequired.class);
    }

    @Test
    public void screenWithoutLocalCopyIsFetchedOrElseNoConnectionScreen() throws Exception {
        // Removes the purchase gate and turns chat on before start.
        prefs.edit().putString("inAppPurchaseScreens", "").putBoolean("isChatActive", true).commit();
        DuoSlidingMenu menu = start(new Intent());
        // Calls the loader directly for the fourth item, whose screen has no local copy and so
        // must be fetched.
        menu.getLocalScreenModelAndDisplay(menu.navigationItemModels.get(3), 3);
        waitFor(() -> title().equals("Premium"));
        // Row 4 is expected to lead to ConnectionRequired with screen ID 5.
        tap(4);
        waitForStart();
        assertEquals("5", started(ConnectionRequired.class).getStringExtra("screenId"));
    }

    @Test
    public void purchaseGatedScreenOpensOnlyWhenPurchased() throws Exception {
        start(new Intent());
        Fragment home = content();
        // Without the store package installed, the gated Premium row leads to ConnectionRequired.
        tap(3);
        waitForStart();
        started(ConnectionRequired.class);
        // Registering the store package allows purchases, so the same tap starts
        // InAppPurchaseActivity.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        tap(3);
        waitForStart();
        assertEquals("4", started(InAppPurchaseActivity.class).getStringExtra("screenId"));
        // The purchase runs in a separate activity, so the home fragment must stay in place.
        assertEquals(home, content());
        // Marking screen 4 as purchased and posting the success event must open it without another
        // tap.
        prefs.edit().putBoolean("purchased_4", true).commit();
        EventBus.getDefault().post(new InAppPurchaseSuccessEvent("4"));
        waitFor(() -> title().equals("Premium") && content() != home);
    }

    @Test
    public void interstitialIsShownAsScreenOpens() throws Exception {
        // Ads are enabled with a non-empty unit ID, so the first StartAppAd log line must name an
        // interstitial shown as the first screen opens.
        prefs.edit().putBoolean("isAdEnabled", true).putString("adUnitID", "unit").commit();
        start(new Intent());
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").get(0).msg.startsWith("interstitial"));
    }

    @Test
    public void headerShowsUserAndTogglesAccountMenuOrOpensLogin() throws Exception {
        login();
        start(new Intent());
        // A stored name fills the header.
        assertEquals("Ada", userName());
        // Clicking the header swaps the drawer to six account rows; clicking it again restores the
        // normal rows, which include Members only while a user is logged in.
        header().performClick();
        assertEquals(6, titles().size());
        header().performClick();
        assertEquals(Arrays.asList("Home", "Shop", "Videos", "Premium", "Members"), titles());
        // Without an email the header shows the guest label, and clicking it starts
        // UserLoginActivity.
        prefs.edit().remove("userEmail").commit();
        start(new Intent());
        assertEquals("Guest", userName());
        header().performClick();
        started(UserLoginActivity.class);
        // With userLoginActive false the header is hidden.
        prefs.edit().putBoolean("userLoginActive", false).commit();
        start(new Intent());
        assertEquals(View.GONE, header().getVisibility());
    }

    @Test
    public void accountMenuOpensEachScreenAndLogsOut() throws Exception {
        login();
        start(new Intent());
        // The expected target of each of the six account rows, in order; the last two start no
        // activity.
        List<Class<?>> screens = Arrays.asList(UserUpdateActivity.class, UserOrderActivity.class, UserAddressActivity.class, UserChangePasswordActivity.class, null, null);
        for (int i = 0; i < 6; i++) {
            header().performClick();
            tap(i);
            started(screens.get(i));
            // After each pick the drawer is back to the five normal rows.
            assertEquals(5, titles().size());
        }
        // Confirms the logout dialog opened by the last row; the header then shows the guest label
        // and Members disappears.
        clickYes();
        assertEquals("Guest", userName());
        assertEquals(4, titles().size());
    }

    @Test
    public void accountMenuPositionsWithoutECommerce() throws Exception {
        login();
        // With e-commerce off the account menu is shorter, so row 1 is change password and row 2
        // is logout.
        prefs.edit().putBoolean("isECommerceActive", false).commit();
        start(new Intent());
        header().performClick();
        tap(1);
        started(UserChangePasswordActivity.class);
        header().performClick();
        tap(2);
        assertEquals(app.getString(R.string.logout_dialog), ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    @Test
    public void loginEventRebuildsMenuAndOpensNamedScreenOrLogin() throws Exception {
        start(new Intent());
        login();
        // Posting a LoginEvent after storing a user rebuilds the drawer with Members, refreshes
        // the header and opens screen 6.
        EventBus.getDefault().post(new LoginEvent("6"));
        waitFor(() -> title().equals("Members"));
        assertEquals(5, titles().size());
        assertEquals("Ada", userName());
        // A navigation whose only item requires login, opened with no user, must start
        // UserLoginActivity with back disabled.
        String loginOnly = "{\"navigationItems\":[{\"screenType\":\"aveWebView\",\"loginRequired\":true}]}";
        prefs.edit().remove("userEmail").commit();
        Robolectric.buildActivity(DuoSlidingMenu.class, new Intent().putExtra("localObj", new Gson().fromJson(loginOnly, NavigationModel.class))).setup();
        assertFalse(started(UserLoginActivity.class).getBooleanExtra("isBackAvailable", true));
    }

    @Test
    public void profileUpdateEventUpdatesHeaderName() throws Exception {
        login();
        start(new Intent());
        // Only the name is given, and the header is checked right after posting, without waiting.
        EventBus.getDefault().post(new ProfileUpdateEvent("Ada L.", null));
        assertEquals("Ada L.", userName());
    }

    @Test
    public void backOpensDrawerThenAsksBeforeLeaving() throws Exception {
        DynamicConstants.MiraLio_Stage = true;
        DuoSlidingMenu menu = start(new Intent());
        // The first back opens the drawer. The second back, with the drawer open, asks before
        // leaving, and the activity finishes only after the positive button.
        menu.onBackPressed();
        assertTrue(drawerOpenAfterSliding());
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        clickYes();
        assertTrue(menu.isFinishing());
        // With askBeforeExit false, the second back finishes the activity at once.
        prefs.edit().putBoolean("askBeforeExit", false).commit();
        menu = start(new Intent());
        menu.onBackPressed();
        drawerOpenAfterSliding();
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void chatNotificationOpensChatViewOnce() throws Exception {
        // The chat-notification extra starts aveChatView once; pausing and resuming must not start
        // it a second time.
        start(new Intent().putExtra("Chat_Notification_Model", new ChatNotificationModel()));
        started(aveChatView.class);
        controller.pause().resume();
        started(null);
    }

    @Test
    public void splashAdOnlyWithoutOtherAdTypesAndBannerCreatedOnce() throws Exception {
        // With only third-party and splash ads on, the first StartAppAd log line must be a splash
        // ad.
        prefs.edit().putBoolean("thirdPartyAds", true).putBoolean("splashAds", true).commit();
        start(new Intent());
        assertTrue(ShadowLog.getLogsForTag("StartAppAd").get(0).msg.startsWith("splash"));
        ShadowLog.clear();
        // Across the next two starts and a pause and resume, exactly one StartAppAd line may
        // appear, the banner. This means no splash ad once other ad types are on, and no second
        // banner on resume.
        prefs.edit().putBoolean("isAdEnabled", true).putBoolean("videoAds", true).commit();
        start(new Intent());
        prefs.edit().putBoolean("videoAds", false).putBoolean("isBannerAdEnabled", true).putString("bannerAdUnitID", "unit").commit();
        start(new Intent());
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowLog.getLogsForTag("StartAppAd").size());
        assertEquals("banner", ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
    }

    @Test
    public void toolbarAndDrawerEvents() throws Exception {
        DuoSlidingMenu menu = start(new Intent());
        // Dismissing the toolbar on the first screen leaves the status bar in the action-bar
        // colour.
        EventBus.getDefault().post(new DismissToolbarEvent());
        assertEquals(View.GONE, menu.toolbar.getVisibility());
        assertEquals(Color.parseColor("#00796b"), menu.getWindow().getStatusBarColor());
        EventBus.getDefault().post(new ShowToolbarEvent());
        assertEquals(View.VISIBLE, menu.toolbar.getVisibility());
        tap(1);
        waitFor(() -> content() instanceof aveECommerceViewFragment);
        // On the e-commerce screen the same event makes the status bar transparent instead.
        EventBus.getDefault().post(new DismissToolbarEvent());
        assertEquals(Color.TRANSPARENT, menu.getWindow().getStatusBarColor());
        EventBus.getDefault().post(new OpenMenuModel());
        assertTrue(drawerOpenAfterSliding());
        // Destroying the activity must unregister it from EventBus.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(menu));
    }

    @Test
    public void resultsGoToCurrentScreen() throws Exception {
        DuoSlidingMenu menu = start(new Intent());
        List<Integer> received = new ArrayList<>();
        // Swaps in a recording fragment through reflection, so the forwarding of activity results
        // and permission results to the current screen's fragment can be seen by request code.
        java.lang.reflect.Field fragment = DuoSlidingMenu.class.getDeclaredField("fragment");
        fragment.setAccessible(true);
        fragment.set(menu, new Fragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                received.add(requestCode);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                received.add(requestCode);
            }
        });
        menu.onActivityResult(7, 0, null);
        menu.onRequestPermissionsResult(8, new String[0], new int[0]);
        assertEquals(Arrays.asList(7, 8), received);
    }

    @Test
    public void startHelpersRatePromptTokenLanguagePushAndIntro() throws Exception {
        // A launch count of 4, a stored push token and two languages cause the rate prompt, the
        // token upload and the language picker at start.
        prefs.edit().putInt("launchCount", 4).putString("pushToken", "tok-1").putString("languages", "en, tr").commit();
        start(new Intent().putExtra("pushNotified", true).putExtra("pushMessage", "Sale today").putExtra("introMsg", true));
        // The first four dialogs must be, in order: the rate prompt, the language list with empty
        // content text, the push message and the intro.
        assertEquals(Arrays.asList(app.getString(R.string.rate_app), "", "Sale today", "Welcome to Trend!"), dialogTexts().subList(0, 4));
        // The server records the tokens it receives; waiting covers the asynchronous upload.
        waitFor(() -> server.tokens.contains("tok-1"));
        ((MaterialDialog) ShadowDialog.getShownDialogs().get(0)).getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting the rate prompt must open the app's page in the store.
        assertEquals("market://details?id=com.moda.trend", shadowOf(app).getNextStartedActivity().getDataString());
        MaterialDialog language = (MaterialDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals(Arrays.asList("en", "tr"), language.getItems());
        // Choosing the second language stores its code, and a new start shows the first screen's
        // title in that language.
        language.onItemSelected(language, new View(app), 1, "tr", false);
        assertEquals("tr", prefs.getString("language", ""));
        start(new Intent());
        assertEquals("Ana Sayfa", title());
    }
}
