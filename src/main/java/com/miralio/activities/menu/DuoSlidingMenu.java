/*
 * Runs a sliding-drawer main screen whose menu entries come from a NavigationModel passed in the
 * launching intent. Choosing an entry goes through displayViewImprove, which uses a cached
 * ScreenModel or fetches one with Retrofit and asks MenuHelper to attach a fragment. displayView
 * then applies in-app purchase rules before startAction records the fragment and sets the toolbar
 * and title. The drawer header switches the list between the app menu (list) and an account menu
 * (userList) through isUserMenu, and onOptionClicked reads that flag to route clicks. EventBus
 * events for login, profile edits, purchases and toolbar visibility feed back into the same
 * fields. Positions index validNavItems, list and menuAdapter together, and every display path
 * overwrites the shared screenModel field.
 */
package com.miralio.activities.menu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.moda.trend.R;
import com.miralio.DynamicConstants;
import com.miralio.MiraLioApplication;
import com.miralio.activities.ConnectionRequired;
import com.miralio.activities.aveChatView;
import com.miralio.activities.base.AveMenuActivity;
import com.miralio.activities.user.UserAddressActivity;
import com.miralio.activities.user.UserChangePasswordActivity;
import com.miralio.activities.user.UserLoginActivity;
import com.miralio.activities.user.UserOrderActivity;
import com.miralio.activities.user.UserUpdateActivity;
import com.miralio.adapters.DuoMenuAdapter;
import com.miralio.fragments.BackHandledFragment;
import com.miralio.fragments.aveECommerceViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.fragments.aveYoutubeAdvancedViewFragment;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.AppSettingsHelper;
import com.miralio.helpers.InAppPurchaseHelper;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.JSONStorage;
import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.MenuHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ProgressViewHelper;
import com.miralio.helpers.RequestHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.helpers.ToolbarHelper;
import com.miralio.helpers.UserHelper;
import com.miralio.interfaces.ActivityComponent;
import com.miralio.models.DuoMenuItemModel;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.models.chat.ChatNotificationModel;
import com.miralio.models.events.DismissToolbarEvent;
import com.miralio.models.events.InAppPurchaseSuccessEvent;
import com.miralio.models.events.LoginEvent;
import com.miralio.models.events.OpenMenuModel;
import com.miralio.models.events.ProfileUpdateEvent;
import com.miralio.models.events.ShowToolbarEvent;
import com.miralio.util.InterstitialAdsUtil;
import com.miralio.util.MiralioIntent;
import com.miralio.views.CircleImageView;
import com.miralio.views.DuoMenuViewMBR;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import javax.inject.Inject;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the drawer menu's click listener, registered in setAppMenu, and as the back-press host
 * for BackHandledFragment. Its setSelectedFragment body is empty, so selectedFragment is not
 * assigned here.
 */
public class DuoSlidingMenu extends AveMenuActivity implements BackHandledFragment.BackHandlerInterface, DuoMenuView.OnMenuClickListener {

    @BindView(R.id.drawer_layout)
    DuoDrawerLayout mDrawerLayout;
    @BindView(R.id.duo_menu)
    DuoMenuViewMBR duoMenuView;
    @Inject
    ApiRequestManager apiRequestManager;
    @BindView(com.applyze.R.id.toolbar)
    Toolbar toolbar;
    @Inject
    LocalizationHelper localizationHelper;
    @Inject
    SharedPrefHelper sharedPrefHelper;
    @Inject
    ToolbarHelper toolbarHelper;
    @Inject
    MenuHelper menuHelper;
    @Inject
    JSONParser jsonParser;
    @Inject
    ScreenHelper screenHelper;
    @Inject
    MiraLioApplication app;
    @Inject
    NetworkHelper networkHelper;
    /**
     * App menu rows, one per entry of validNavItems and in the same order. setAppMenu replaces
     * this list, and setMenuList refills it only when it is empty.
     */
    private ArrayList<DuoMenuItemModel> list = new ArrayList<>();
    /**
     * Account menu rows, built once by setUserMenuList. Their order fixes the positions that
     * displayUserView maps to actions.
     */
    private ArrayList<DuoMenuItemModel> userList = new ArrayList<>();
    private ArrayList<NavigationItemModel> validNavItems;
    /**
     * True while the drawer shows userList. setUserMenu flips it, and onOptionClicked uses it to
     * decide what a position means.
     */
    private boolean isUserMenu = false;
    private BackHandledFragment selectedFragment;
    private DuoMenuAdapter menuAdapter;
    private DuoMenuAdapter userMenuAdapter;
    private DuoDrawerToggle mDrawerToggle;
    private CharSequence mTitle;
    /**
     * The fragment last recorded by startAction. Activity results and permission results are
     * forwarded to it.
     */
    private Fragment fragment = null;
    /**
     * Kept in step by the drawer toggle callbacks. onBackPressed reads it to decide between
     * opening the drawer and leaving.
     */
    private boolean isDrawerOpen = false;
    private ProgressViewHelper progressViewHelper;
    private InterstitialAdsUtil interstitialAdsUtil;
    /**
     * Set by loginEvent so that the next setAppMenu opens the screen with this ID instead of the
     * first entry.
     */
    private String loginEventScreenId;

    private TextView mUserEmail;
    private TextView mUserName;
    private ImageView mLoginImage;
    private ImageView mDropDownImage;
    private CircleImageView mUserImageView;
    private View mHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.menu_duo_slider);
        // Views must be bound here, before toolbar, duoMenuView or mDrawerLayout are used below.
        ButterKnife.bind(this);
        progressViewHelper = new ProgressViewHelper(this);
        progressViewHelper.setCancelableOnCancel();
        // The guard prevents EventBus from throwing when this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        toolbarHelper.setStatusBar(this);
        setSupportActionBar(toolbar);

        interstitialAdsUtil = new InterstitialAdsUtil(this);
        checkThirdPartyAds(savedInstanceState);
        if (networkHelper.isConnected()) {
            menuHelper.checkRateStatus();
        }
        // The launching intent must carry the navigation model under "localObj", because the model
        // is dereferenced two lines below.
        navigationModel = (NavigationModel) getIntent().getSerializableExtra("localObj");
        showIntro = getIntent().getBooleanExtra("introMsg", false);
        navigationItemModels = navigationModel.getNavigationItems();
        pushNotified = getIntent().getBooleanExtra("pushNotified", false);
        if (navigationModel.getMenuBackgroundColor() != null) {
            duoMenuView.setBackground(screenHelper.setColorUnselected(navigationModel.getMenuBackgroundColor()));
        }
        // Builds or hides the drawer header depending on whether user login is enabled in
        // settings.
        checkUserLoginActive();
        menuHelper.sendToken();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(sharedPrefHelper.getActionBarColor()));

        // The open and close callbacks keep isDrawerOpen current and refresh the options menu.
        mDrawerToggle = new DuoDrawerToggle(this, mDrawerLayout, toolbar, com.applyze.R.string.app_name, com.applyze.R.string.app_name) {
            public void onDrawerClosed(View view) {
                isDrawerOpen = false;
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                isDrawerOpen = true;
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Makes the toolbar's drawer icon match the drawer's current state.
        mDrawerToggle.syncState();

        if (navigationModel != null) {
            navigationItemModels = navigationModel.getNavigationItems();
        }

        menuHelper.showLanguageDialogAndCheckPushAndIntro();

        // The app menu is built only when the model has items; otherwise only an empty-content
        // message is shown.
        if (navigationItemModels != null && navigationItemModels.size() != 0) {
            setAppMenu();
        } else {
            menuHelper.showErrorMessage(getString(R.string.empty_content_warning));
        }
        // Fills userList in advance so the first switch to the account menu already has rows.
        setUserMenuList();
    }

    /**
     * StartApp's splash shows only when third-party ads and splash ads are both on and no other ad
     * type is active: interstitials off or with an empty unit ID, banner off and video off. For
     * example, interstitials enabled with an empty unit ID still count as off here.
     */
    private void checkThirdPartyAds(@Nullable Bundle savedInstanceState) {
        if (sharedPrefHelper.getThirdPartyAdsStatus() && sharedPrefHelper.getSplashAdsStatus()) {
            if ((!sharedPrefHelper.getIsAdEnabled() || sharedPrefHelper.getAdUnitID().equals("")) && (!sharedPrefHelper.getIsBannerAdEnabled()) && !sharedPrefHelper.getVideoAdsStatus()) {
                StartAppAd.showSplash(this, savedInstanceState, SplashConfig.getDefaultSplashConfig());
            }
        }
    }

    private void checkUserLoginActive() {
        if (sharedPrefHelper.getUserLoginActive()) {
            // post() runs after duoMenuView has been laid out, so getHeaderView returns the
            // inflated header. mHeaderView is assigned only on this path, and later header updates
            // depend on it.
            duoMenuView.post(new Runnable() {
                @Override
                public void run() {
                    mHeaderView = duoMenuView.getHeaderView();
                    setNavigationUserHeader();
                }
            });
        } else {
            duoMenuView.getHeaderView().setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the header views on every call, so loginEvent can run it again. A logged-in user
     * sees name and email, and a header tap switches menus. A guest sees placeholder texts, and a
     * tap opens login.
     */
    private void setNavigationUserHeader() {
        mUserImageView = mHeaderView.findViewById(R.id.header_user_image);
        mUserName = mHeaderView.findViewById(R.id.header_user_name);
        mUserEmail = mHeaderView.findViewById(R.id.header_user_email);
        mDropDownImage = mHeaderView.findViewById(R.id.header_drop_down);
        mLoginImage = mHeaderView.findViewById(R.id.header_login_icon);

        if (sharedPrefHelper.getUserLoginStatus()) {
            mUserEmail.setText(UserHelper.getUserEmail());
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUserMenu();
                }
            });
            mDropDownImage.setVisibility(View.VISIBLE);
            mLoginImage.setVisibility(View.GONE);
            mUserName.setText(UserHelper.getUserName());
            // An empty image URL skips Glide entirely and leaves whatever image the view already
            // shows.
            if (!UserHelper.getUserImageUrl().equalsIgnoreCase("")) {
                Glide.with(this).load(UserHelper.getUserImageUrl())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                mUserImageView.setImageResource(R.drawable.ic_account_circle_black_36dp);
                                // Returning false lets Glide finish its own failure handling after
                                // the default icon has been set.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                return false;
                            }
                        })
                        .into(mUserImageView);
            }

        } else {
            mDropDownImage.setVisibility(View.GONE);
            mLoginImage.setVisibility(View.VISIBLE);
            mUserName.setText(getString(R.string.guest));
            mUserEmail.setText(getString(R.string.not_login));
            mUserImageView.setImageResource(R.drawable.ic_account_circle_black_36dp);
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(DuoSlidingMenu.this, UserLoginActivity.class));
                }
            });
        }


    }

    /**
     * Swaps between the two menus by installing a new adapter each time, so row selection is not
     * carried between switches. The arrow is rotated 180° while the account menu is shown.
     * mDropDownImage must already be set by setNavigationUserHeader.
     */
    private void setUserMenu() {
        if (!isUserMenu) {
            mDropDownImage.setRotation(180);
            setUserMenuList();
            userMenuAdapter = new DuoMenuAdapter(userList, sharedPrefHelper.getActionBarColor());
            duoMenuView.setAdapter(userMenuAdapter);
        } else {
            mDropDownImage.setRotation(0);
            setMenuList();
            menuAdapter = new DuoMenuAdapter(list, sharedPrefHelper.getActionBarColor());
            duoMenuView.setAdapter(menuAdapter);
        }
        // The flag is flipped last, so both branches above test the state that was current before
        // the switch.
        isUserMenu = !isUserMenu;
    }

    /**
     * Filters the navigation items through getValidItems, using the chat-active setting. It then
     * rebuilds the rows and opens one screen. An existing adapter is notified instead of being
     * created again.
     */
    private void setAppMenu() {
        validNavItems = getValidItems(sharedPrefHelper.getIsChatActive());
        if (validNavItems.size() != 0) {
            duoMenuView.setOnMenuClickListener(this);
            list = new ArrayList<>();
            for (int i = 0; i < validNavItems.size(); i++) {
                list.add(new DuoMenuItemModel(localizationHelper.getLocalizedTitle(validNavItems.get(i).getTitle()), validNavItems.get(i).getIconImage().getImageURL()));

            }
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            } else {
                menuAdapter = new DuoMenuAdapter(list, sharedPrefHelper.getActionBarColor());
                duoMenuView.setAdapter(menuAdapter);
            }
            // After a login event, the entry whose account screen ID matches (ignoring case) is
            // opened; with no match, index 0 opens. For example, entries with IDs "12" and "40"
            // and an event ID "40" open position 1.
            if (loginEventScreenId != null) {
                boolean checked = false;
                for (int i = 0; i < validNavItems.size(); i++) {
                    if (validNavItems.get(i).getAccountScreenID().equalsIgnoreCase(loginEventScreenId)) {
                        checked = true;
                        displayViewImprove(validNavItems.get(i), i);
                        menuAdapter.setViewSelected(i, true);
                        break;
                    }
                }
                if (!checked) {
                    displayViewImprove(validNavItems.get(0), 0);
                    menuAdapter.setViewSelected(0, true);
                }
            } else {
                displayViewImprove(validNavItems.get(0), 0);
                menuAdapter.setViewSelected(0, true);
            }

        } else {
            // With no valid entries, the login screen opens with "isBackAvailable" set to false.
            startActivity(new Intent(DuoSlidingMenu.this, UserLoginActivity.class).putExtra("isBackAvailable", false));
        }
    }

    /**
     * With e-commerce active, positions 0–5 are profile, orders, address, change password, logout
     * and return. Without it, positions 0–3 are profile, change password, logout and return.
     * Position 0 is tested outside the branch because profile is first in both layouts.
     */
    private void displayUserView(int position) {
        if (position == 0) {
            startActivity(new Intent(DuoSlidingMenu.this, UserUpdateActivity.class));
        }
        if (AppSettingsHelper.isECommerceActive()) {
            if (position == 1) {
                startActivity(new Intent(DuoSlidingMenu.this, UserOrderActivity.class));
            } else if (position == 2) {
                startActivity(new Intent(DuoSlidingMenu.this, UserAddressActivity.class));
            } else if (position == 3) {
                startActivity(new Intent(DuoSlidingMenu.this, UserChangePasswordActivity.class));
            } else if (position == 4) {
                showLogoutDialog();
            }
        } else {
            if (position == 1) {
                startActivity(new Intent(this, UserChangePasswordActivity.class));
            } else if (position == 2) {
                showLogoutDialog();
            }
        }
        // every option, including "return to menu", switches back to the app menu
        setUserMenu();
    }

    /**
     * Shows progress first, and each path later dismisses it. Outside stage mode the cached model
     * is preferred, and the network is used only when the cache is missing, undated, or rejected
     * by dateControlString. In stage mode the screen is always fetched live, or the no-connection
     * screen opens when offline.
     */
    public void displayViewImprove(NavigationItemModel absoluteModel, int position) {
        if (progressViewHelper != null && !this.isFinishing() && !progressViewHelper.isShowing()) {
            progressViewHelper.show();
        }
        if (!DynamicConstants.MiraLio_Stage) {


            screenModel = getLocalScreenModel(absoluteModel, position);
            if (networkHelper.isConnected()) {
                // A false result from comparing the cached date with the menu item's date sends
                // the request to the network.
                if (screenModel == null || screenModel.getUpdateDate() == null || !jsonParser.dateControlString(screenModel.getUpdateDate(), absoluteModel.getUpdateDate())) {
                    getLiveScreenModelAsync(absoluteModel, position);
                } else {
                    displayView(menuHelper.getFragment(absoluteModel, screenModel, this), position);
                }
            } else {
                // When offline, a possibly null cached model is still passed through getFragment.
                // displayView's null branch then opens the no-connection screen.
                displayView(menuHelper.getFragment(absoluteModel, screenModel, this), position);
            }
        } else {
            if (networkHelper.isConnected()) {
                getLiveScreenModelAsync(absoluteModel, position);
            } else {
                startNoConnectionActivity(absoluteModel);
            }
        }

    }

    private ScreenModel getLocalScreenModel(NavigationItemModel absoluteModel, int position) {
        // Reads the cached screen JSON by account screen ID; the position argument is not used.
        return jsonParser.getLocalScreenModel(this, absoluteModel.getAccountScreenID());
    }

    /**
     * A model with a fragment opens directly or goes through the in-app purchase check. A null
     * model is fetched synchronously when online, given its fragment and displayed; when offline,
     * or when that fetch fails, the no-connection screen opens. A model whose fragment is null
     * falls through both branches and opens nothing.
     */
    private void displayView(ScreenModel screenModel, int position) {

        if (screenModel != null && screenModel.getFragment() != null) {
            // Only screens on the purchase list need the checks below; other screens go straight
            // to startAction.
            if (InAppPurchaseHelper.checkScreenIsInPurchaseList(String.valueOf(validNavItems.get(position).getAccountScreenID()))) {
                // When purchase validity cannot be confirmed, the no-connection screen opens for
                // this item.
                if (InAppPurchaseHelper.checkIsInAppPurchaseValid(this)) {
                    if (isScreenPurchased(validNavItems.get(position).getAccountScreenID())) {
                        startAction(position);

                    } else {
                        // Progress is dismissed before the purchase screen opens. A successful
                        // purchase comes back through onPostInAppPurchaseSuccessEvent.
                        dismissProgress();
                        MiralioIntent.startInAppPurchaseActivity(this, String.valueOf(validNavItems.get(position).getAccountScreenID()), validNavItems.get(position).getScreenType(), false);
                    }
                } else {
                    startNoConnectionActivity(validNavItems.get(position));
                }
            } else {
                startAction(position);
            }
        } else {
            // The synchronous fetch is assigned to the parameter, and the fragment-bearing result
            // goes to the field as well as to the recursive call.
            if (networkHelper.isConnected() && (screenModel == null) && (screenModel = apiRequestManager.getScreenJSON(validNavItems.get(position).getAccountScreenID(), this)) != null) {
                displayView(this.screenModel = menuHelper.getFragment(validNavItems.get(position), screenModel, this), position);
            } else if (screenModel == null) {
                startNoConnectionActivity(validNavItems.get(position));
            }
        }

    }

    private void startAction(int position) {
        // The whole body depends on checkInterstitialAds returning true; when it returns false,
        // nothing here runs and progress stays visible.
        if (interstitialAdsUtil.checkInterstitialAds(screenModel.getFragment(), screenModel, validNavItems.get(position).getAccountScreenID(), validNavItems.get(position).getScreenType(), validNavItems.get(position).screenSubtype, validNavItems.get(position).getUpdateDate())) {
            dismissProgress();
            fragment = screenModel.getFragment();
            // These three screen types keep the current toolbar title, and every other type gets
            // its localized title.
            if (validNavItems.get(position).getScreenType().equalsIgnoreCase("aveECommerceView")
                    || validNavItems.get(position).getScreenType().equalsIgnoreCase("aveYoutubeAdvancedView")
                    || validNavItems.get(position).getScreenType().equalsIgnoreCase("aveShareView")) {


            } else {

                mTitle = localizationHelper.getLocalizedTitle(validNavItems.get(position).getTitle());
                toolbar.setTitle(mTitle);


            }
            // Clears fullscreen layout flags, including any left by onPostDismissToolbarEvent for
            // an e-commerce screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            // The position indexes the app menu, because startAction is reached only for
            // validNavItems entries.
            menuAdapter.setViewSelected(position, true);
            toolbar.setBackgroundColor(sharedPrefHelper.getActionBarColor());
            // The toolbar is hidden for the advanced YouTube view, and for a web view only when
            // the model asks for it.
            if (fragment instanceof aveYoutubeAdvancedViewFragment || (fragment instanceof aveWebViewFragment && screenModel.isHideToolbar())) {
                toolbar.setVisibility(View.GONE);
                toolbarHelper.setStatusBar(this);
            } else {
                toolbar.setVisibility(View.VISIBLE);
                setSupportActionBar(toolbar);
                toolbarHelper.setStatusBar(this);
                // The toolbar's navigation button opens the drawer through the same handler used
                // for OpenMenuModel events.
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPostOpenMenuEvent(new OpenMenuModel());
                    }
                });
            }
        }
    }

    /**
     * Passes the screen ID, type and update date so that ConnectionRequired has what it needs to
     * describe the screen.
     */
    private void startNoConnectionActivity(NavigationItemModel item) {
        dismissProgress();
        Intent intent = new Intent(DuoSlidingMenu.this, ConnectionRequired.class);
        intent.putExtra("screenId", item.getAccountScreenID());
        intent.putExtra("screenType", item.getScreenType());
        intent.putExtra("updateDate", item.getUpdateDate());
        startActivity(intent);
    }

    public void getLiveScreenModelAsync(final NavigationItemModel absoluteModel, final int position) {
        // Builds its own ApiRequestManager instead of using the injected field. Retrofit on
        // Android delivers these callbacks on the main thread, so they may touch views.
        ApiRequestManager apiRequestManager = new ApiRequestManager(sharedPrefHelper, new RequestHelper(this, sharedPrefHelper));
        apiRequestManager.getScreenJSONAsync(absoluteModel.getAccountScreenID(), this).enqueue(new retrofit2.Callback<ScreenModel>() {
            @Override
            public void onResponse(Call<ScreenModel> call, Response<ScreenModel> response) {
                if (response.body() != null) {
                    screenModel = response.body();
                    // Stores the fetched model under the screen ID before MenuHelper attaches a
                    // fragment.
                    JSONStorage.putScreenModel(absoluteModel.getAccountScreenID(), screenModel);
                    screenModel = menuHelper.getFragment(absoluteModel, screenModel, DuoSlidingMenu.this);
                    displayView(screenModel, position);
                } else {
                    // An empty body is treated like a failure and falls back to the cache.
                    getLocalScreenModelAndDisplay(absoluteModel, position);
                }
                // May run after displayView has already dismissed progress; dismissProgress checks
                // isShowing, so a second call does nothing.
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ScreenModel> call, Throwable t) {
                getLocalScreenModelAndDisplay(absoluteModel, position);
                dismissProgress();


            }
        });
    }

    public void getLocalScreenModelAndDisplay(NavigationItemModel absoluteModel, int position) {
        // Stage mode never uses cached screens, so a failed fetch always ends on the no-connection
        // screen.
        if (DynamicConstants.MiraLio_Stage) {
            startNoConnectionActivity(absoluteModel);
        } else {
            screenModel = getLocalScreenModel(absoluteModel, position);
            screenModel = menuHelper.getFragment(absoluteModel, screenModel, this);
            displayView(screenModel, position);
        }

    }


    @Override
    public AppCompatActivity injectActivity(ActivityComponent activityComponent) {
        // Fills the @Inject fields from the activity component.
        activityComponent.inject(this);
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        // The ID is stored before setAppMenu so that the rebuilt menu opens the screen named by
        // the login event.
        loginEventScreenId = event.screenId;
        setAppMenu();
        // Forcing true and clearing list makes setUserMenu take its app-menu branch, which refills
        // list and installs a new app-menu adapter.
        isUserMenu = true;
        list.clear();
        setUserMenu();
        // Redraws the header as logged in. This needs mHeaderView from checkUserLoginActive.
        setNavigationUserHeader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEvent(ProfileUpdateEvent event) {
        // Each field is applied only when the event carries it, so a name-only update leaves the
        // image unchanged.
        if (event.getProfileImageURL() != null) {
            Glide.with(this).load(event
                    .getProfileImageURL())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mUserImageView);
        }
        if (event.getUserName() != null) {
            mUserName.setText(event.getUserName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but checkBanner creates a banner only when none is stored yet.
        checkBanner();
        // The chat extra is removed as the chat view opens, so it opens once per notification.
        if (getIntent().hasExtra("Chat_Notification_Model")) {
            // Kept in the chatNotificationModel field and passed on to the chat view.
            chatNotificationModel = (ChatNotificationModel) getIntent().getSerializableExtra
                    ("Chat_Notification_Model");
            getIntent().removeExtra("Chat_Notification_Model");
            Intent intent = new Intent(DuoSlidingMenu.this, aveChatView.class);
            intent.putExtra("Chat_Notification_Model", chatNotificationModel);
            startActivity(intent);
        }
    }

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
    }

    @Override
    public void onBackPressed() {
        // The first back press opens the drawer instead of leaving the screen.
        if (!isDrawerOpen) {
            mDrawerLayout.openDrawer();
        } else {
            if (sharedPrefHelper.getAskBeforeExit()) {
                new MaterialDialog.Builder(this)
                        .title(com.applyze.R.string.app_name)
                        .content(R.string.action_close_app)
                        .positiveText(R.string.yes)
                        .negativeText(R.string.cancel)


                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Outside stage mode, confirming closes every activity in the task
                                // and ends the process. In stage mode it does only the default
                                // back action.
                                if (!DynamicConstants.MiraLio_Stage) {
                                    finishAffinity();
                                    System.exit(0);
                                } else {
                                    DuoSlidingMenu.super.onBackPressed();
                                }
                            }
                        })
                        .show();


            } else {
                super.onBackPressed();
            }
        }

    }

    private void checkBanner() {
        // A banner is created only when banners are enabled, none is stored yet, and the unit ID
        // is non-empty. Creation is posted to the main looper.
        if (sharedPrefHelper.getIsBannerAdEnabled() && sharedPrefHelper.getBannerAd() == null && !sharedPrefHelper.getBannerAdUnitID().isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sharedPrefHelper.setBannerAd(getApplicationContext());
                }
            });
        }
    }

    @Override
    public void onFooterClicked() {

    }

    @Override
    public void onHeaderClicked() {
    }

    @Override
    public void onOptionClicked(int position, Object objectClicked) {
        // The same position means an account action or an app-menu entry, depending on which
        // adapter is shown. The drawer closes in either case.
        if (isUserMenu) {
            displayUserView(position);
        } else {
            displayViewImprove(validNavItems.get(position), position);
        }
        mDrawerLayout.closeDrawer();
    }

    private void showLogoutDialog() {
        // Only the positive button logs out; cancel just closes the dialog.
        new MaterialDialog.Builder(this)
                .title(com.applyze.R.string.app_name)
                .content(R.string.logout_dialog)
                .positiveText(R.string.yes)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        UserHelper.logout(sharedPrefHelper, DuoSlidingMenu.this);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the last recorded fragment, which may have started the activity
        // itself.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With no threadMode set, EventBus's default POSTING mode runs this handler on the thread that
     * posted the event. A matching screen ID, ignoring case, reopens that entry.
     */
    @Subscribe
    public void onPostInAppPurchaseSuccessEvent(InAppPurchaseSuccessEvent event) {

        for (int i = 0; i < validNavItems.size(); i++) {
            if (validNavItems.get(i).getAccountScreenID().equalsIgnoreCase(event.screenId)) {
                displayViewImprove(validNavItems.get(i), i);
                break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the progress dialog so it does not stay open while the activity is not visible.
        dismissProgress();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onPostOpenMenuEvent(OpenMenuModel event) {
        mDrawerLayout.openDrawer();
    }

    private void dismissProgress() {
        // Skips the call when the activity is finishing or nothing is showing, which makes
        // repeated calls harmless.
        if (progressViewHelper != null && !this.isFinishing() && progressViewHelper.isShowing()) {
            progressViewHelper.dismiss();
        }
    }

    /**
     * Brings the toolbar back the same way as the visible branch of startAction, including the
     * drawer-opening navigation button.
     */
    @Subscribe
    public void onPostShowToolbarEvent(ShowToolbarEvent event) {
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        toolbarHelper.setStatusBar(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPostOpenMenuEvent(new OpenMenuModel());
            }
        });
    }

    @Subscribe
    public void onPostDismissToolbarEvent(DismissToolbarEvent event) {
        toolbar.setVisibility(View.GONE);
        // Only an e-commerce fragment gets a layout drawn under a transparent status bar. Other
        // fragments get the standard status bar from toolbarHelper.
        if (fragment instanceof aveECommerceViewFragment&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            // The translucent-status flag is added only on KitKat; Lollipop and newer clear it
            // below and set a transparent status-bar color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                w.setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            toolbarHelper.setStatusBar(this);
        }
    }

    /**
     * Builds the rows only when userList is empty, so the e-commerce setting is read once. The row
     * order must match the positions in displayUserView.
     */
    private void setUserMenuList() {
        if (userList.size() == 0) {
            userList.add(new DuoMenuItemModel(getString(R.string.profile), ContextCompat.getDrawable(this, R.drawable.ic_person_white_24dp)));
            if (AppSettingsHelper.isECommerceActive()) {
                userList.add(new DuoMenuItemModel(getString(R.string.user_my_orders), ContextCompat.getDrawable(this, R.drawable.ic_local_shipping_white_24dp)));
                userList.add(new DuoMenuItemModel(getString(R.string.user_my_address), ContextCompat.getDrawable(this, R.drawable.ic_place_white_24dp)));
            }
            userList.add(new DuoMenuItemModel(getString(R.string.change_password), ContextCompat.getDrawable(this, R.drawable.ic_lock_white_36dp)));
            userList.add(new DuoMenuItemModel(getString(R.string.logout), ContextCompat.getDrawable(this, R.drawable.ic_exit_to_app_white_36dp)));
            userList.add(new DuoMenuItemModel(getString(R.string.return_to_menu), ContextCompat.getDrawable(this, R.drawable.ic_reply_white_24dp)));
        }

    }

    private void setMenuList() {
        // Refills only when list is empty; loginEvent clears it so this rebuild happens.
        if (list.size() == 0) {
            for (int i = 0; i < validNavItems.size(); i++) {
                list.add(new DuoMenuItemModel(localizationHelper.getLocalizedTitle(validNavItems.get(i).getTitle()), validNavItems.get(i).getIconImage().getImageURL()));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the fragment recorded by startAction, which must already be set when a
        // permission result arrives.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
