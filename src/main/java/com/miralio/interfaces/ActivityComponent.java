/*
 * Declares the Dagger component that injects DuoSlidingMenu. Its module wraps one AveMenuActivity
 * and provides it as AveMenuActivity, Activity and Context, and provides the activity's
 * application as MiraLioApplication. Because the module holds that activity, a new module, and so
 * a new component, must be built for each activity instance.
 */
package com.miralio.interfaces;

import android.app.Activity;
import android.content.Context;

import com.miralio.MiraLioApplication;
import com.miralio.activities.base.AveMenuActivity;
import com.miralio.activities.menu.DuoSlidingMenu;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

@Component(modules = ActivityComponent.ActivityModule.class)
public interface ActivityComponent {

    void inject(DuoSlidingMenu activity);

    /**
     * Gives the helpers the menu activity they serve, as each of its types, and the application.
     */
    @Module
    class ActivityModule {
        private final AveMenuActivity activity;

        public ActivityModule(AveMenuActivity activity) {
            this.activity = activity;
        }

        @Provides
        AveMenuActivity provideAveMenuActivity() {
            return activity;
        }

        @Provides
        Activity provideActivity() {
            return activity;
        }

        @Provides
        Context provideContext() {
            return activity;
        }

        @Provides
        MiraLioApplication provideApplication() {
            // The cast throws ClassCastException if the activity's application object is not a
            // MiraLioApplication.
            return (MiraLioApplication) activity.getApplication();
        }
    }
}
