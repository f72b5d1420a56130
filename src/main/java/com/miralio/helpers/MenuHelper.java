/*
 * Helpers a menu activity uses once it has started. getFragment maps a navigation item's screen
 * type to a fragment, passes the screen model in the fragment's arguments and shows it, unless the
 * screen is sold and not yet bought. The other methods keep their progress in the preferences: a
 * launch counter for the rating prompt, a sent flag for the push token, and the chosen language.
 * showErrorMessage is the plain dialog that the push and intro messages also use.
 */
package com.miralio.helpers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.miralio.activities.base.AveMenuActivity;
import com.miralio.fragments.aveECommerceViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.fragments.aveYoutubeAdvancedViewFragment;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.ScreenModel;
import com.moda.trend.R;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The menu screen's helpers: the fragment of each screen type, and the prompts shown at start.
 */
public class MenuHelper {
    /**
     * The prompt shows only when the count equals this value, so it appears at a single launch.
     */
    private static final int LAUNCHES_BEFORE_RATE_PROMPT = 5;

    private AveMenuActivity activity;
    private SharedPrefHelper sharedPrefHelper;
    private ApiRequestManager apiRequestManager;

    @Inject
    public MenuHelper(AveMenuActivity activity, SharedPrefHelper sharedPrefHelper, ApiRequestManager apiRequestManager) {
        this.activity = activity;
        this.sharedPrefHelper = sharedPrefHelper;
        this.apiRequestManager = apiRequestManager;
    }

    /**
     * Creates the fragment of the item's screen type, hands it the model and sets it on the model.
     * The fragment is shown in the content area unless the screen awaits a purchase. Returns the
     * model, or null for a null model; the model's fragment is null for other screen types.
     */
    public ScreenModel getFragment(NavigationItemModel item, ScreenModel screenModel, AveMenuActivity activity) {
        if (screenModel == null) {
            return null;
        }
        Fragment fragment = null;
        // Screen types are compared ignoring case; any other type leaves the fragment null, and
        // nothing is shown.
        if (item.getScreenType().equalsIgnoreCase("aveWebView")) {
            fragment = new aveWebViewFragment();
        } else if (item.getScreenType().equalsIgnoreCase("aveECommerceView")) {
            fragment = new aveECommerceViewFragment();
        } else if (item.getScreenType().equalsIgnoreCase("aveYoutubeAdvancedView")) {
            fragment = new aveYoutubeAdvancedViewFragment();
        }
        if (fragment != null) {
            Bundle arguments = new Bundle();
            // The fragment reads the model from this key, and aveWebViewFragment depends on it.
            arguments.putSerializable("screenModel", screenModel);
            fragment.setArguments(arguments);
            // Shown when the screen is not sold, or is sold and bought. A sold screen that is not
            // bought still has its fragment set on the model, but nothing is committed. This uses
            // the activity parameter, not the field.
            if (!InAppPurchaseHelper.checkScreenIsInPurchaseList(item.getAccountScreenID()) || activity.isScreenPurchased(item.getAccountScreenID())) {
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state, where commit would throw.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
            }
        }
        // Set even when null, so a model reused for another type drops its old fragment.
        screenModel.setFragment(fragment);
        return screenModel;
    }

    /**
     * Counts launches and asks once, at the fifth, to rate the app; yes opens its store page.
     */
    public void checkRateStatus() {
        SharedPreferences preferences = sharedPrefHelper.getPreferences();
        // Trace: the fourth launch stored 4; this launch reads 4, stores 5 and shows the prompt;
        // the sixth stores 6 and shows nothing.
        int launches = preferences.getInt("launchCount", 0) + 1;
        // apply writes to disk in the background, but the new count can be read at once.
        preferences.edit().putInt("launchCount", launches).apply();
        if (launches == LAUNCHES_BEFORE_RATE_PROMPT) {
            new MaterialDialog.Builder(activity)
                    .title(R.string.app_name)
                    .content(R.string.rate_app)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Opens this app's store page by its package name, through the market
                            // scheme.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        }
                    })
                    .show();
        }
    }

    /**
     * Sends the push token that the push service stored to the API, once.
     */
    public void sendToken() {
        final SharedPreferences preferences = sharedPrefHelper.getPreferences();
        String token = preferences.getString("pushToken", "");
        // Skipped when no token is stored yet, or when one was already accepted.
        if (!token.isEmpty() && !preferences.getBoolean("pushTokenSent", false)) {
            apiRequestManager.sendToken(token).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    // Stores the HTTP outcome, so an error status leaves the flag false and the
                    // next call sends the token again.
                    preferences.edit().putBoolean("pushTokenSent", response.isSuccessful()).apply();
                }

                // A network failure changes nothing, so a later call sends the token again.
                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Asks for a language once when the settings offer several (the choice recreates the screen),
     * then shows the push message when opened from a push and the intro message when asked to.
     */
    public void showLanguageDialogAndCheckPushAndIntro() {
        // The languages are a comma list in the settings, split the same way as the purchase list.
        String[] languages = sharedPrefHelper.getPreferences().getString("languages", "").split("\\s*,\\s*");
        // Asked only while no language is chosen, so the screen recreated after a choice does not
        // ask again.
        if (languages.length > 1 && sharedPrefHelper.getLanguage().isEmpty()) {
            new MaterialDialog.Builder(activity)
                    .title(R.string.choose_language)
                    .items(languages)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            sharedPrefHelper.setLanguage(text.toString());
                            // Recreating rebuilds the screen so that it picks up the new language.
                            activity.recreate();
                        }
                    })
                    .show();
        }
        // These are not else-ifs, so each condition that holds shows its own dialog, possibly
        // alongside the language dialog.
        if (activity.pushNotified) {
            showErrorMessage(activity.getIntent().getStringExtra("pushMessage"));
        }
        if (activity.showIntro) {
            showErrorMessage(sharedPrefHelper.getPreferences().getString("introMessage", ""));
        }
    }

    /**
     * A titled dialog with only an OK button; it carries any message, not only errors.
     */
    public void showErrorMessage(String message) {
        new MaterialDialog.Builder(activity)
                .title(R.string.app_name)
                .content(message)
                .positiveText(R.string.ok)
                .show();
    }
}
