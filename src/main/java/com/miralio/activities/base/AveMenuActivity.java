/*
 * Base activity for the menu screens. onCreate builds a Dagger component for this activity and
 * hands it to the subclass, which must inject its fields there so that layoutHelper is set before
 * onResume uses it. The public fields hold the screen's navigation, push and intro state, which
 * helpers such as MenuHelper read. getValidItems filters the navigation for display, and
 * isScreenPurchased reads the flag that a purchase records in the preferences.
 */
package com.miralio.activities.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miralio.DynamicConstants;
import com.miralio.helpers.LayoutHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.interfaces.ActivityComponent;
import com.miralio.interfaces.DaggerActivityComponent;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.models.chat.ChatNotificationModel;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screens that hold the app's navigation: injects them, and in stage mode puts the
 * preview button on them.
 */
public abstract class AveMenuActivity extends AppCompatActivity {
    public NavigationModel navigationModel;
    public boolean showIntro;
    public ArrayList<NavigationItemModel> navigationItemModels;
    public boolean pushNotified;
    public ScreenModel screenModel;
    public ChatNotificationModel chatNotificationModel;
    @Inject
    LayoutHelper layoutHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new component for each activity instance, bound to this activity through
        // ActivityModule.
        injectActivity(DaggerActivityComponent.builder().activityModule(new ActivityComponent.ActivityModule(this)).build());
    }

    /**
     * Subclasses inject themselves with the given component; it is called once, from onCreate.
     */
    public abstract AppCompatActivity injectActivity(ActivityComponent activityComponent);

    @Override
    protected void onResume() {
        super.onResume();
        // setPreviewButton replaces the button of an earlier resume, so repeated calls never stack
        // two buttons.
        if (DynamicConstants.MiraLio_Stage) {
            layoutHelper.setPreviewButton(getIntent(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The preview button's helper listens for screenshots only while its screen lives.
        if (EventBus.getDefault().isRegistered(layoutHelper)) EventBus.getDefault().unregister(layoutHelper);
    }

    /**
     * The navigation items, less chat screens when chat is off and less the screens that need a
     * login while no user is logged in.
     */
    public ArrayList<NavigationItemModel> getValidItems(boolean isChatActive) {
        // Read on every call, so a login or logout since the previous call is reflected.
        boolean loggedIn = new SharedPrefHelper(this).getUserLoginStatus();
        ArrayList<NavigationItemModel> validItems = new ArrayList<>();
        // navigationItemModels must be set before this is called; the items keep their order.
        for (NavigationItemModel item : navigationItemModels) {
            // Example: with chat off, an item of type "aveChatView" in any letter case is dropped;
            // with no user logged in, an item that needs a login is dropped; an item that passes
            // both tests is kept.
            if ((isChatActive || !item.getScreenType().equalsIgnoreCase("aveChatView")) && (loggedIn || !item.isLoginRequired())) {
                validItems.add(item);
            }
        }
        return validItems;
    }

    /**
     * True once a store purchase of the screen has been recorded.
     */
    public boolean isScreenPurchased(String screenId) {
        // A screen with no recorded purchase reads as false.
        return new SharedPrefHelper(this).getPreferences().getBoolean("purchased_" + screenId, false);
    }
}
