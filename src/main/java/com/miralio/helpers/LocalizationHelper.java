/*
 * Picks the string for the current language from a map keyed by language code.
 */
package com.miralio.helpers;

import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class LocalizationHelper {
    private SharedPrefHelper sharedPrefHelper;

    @Inject
    public LocalizationHelper(SharedPrefHelper sharedPrefHelper) {
        this.sharedPrefHelper = sharedPrefHelper;
    }

    /**
     * The title in the chosen language, else in the device's language, else the first one given.
     */
    public String getLocalizedTitle(Map<String, String> title) {
        // The chosen language comes first; when none is set or the map lacks it, the device
        // language is tried.
        String localized = title.get(sharedPrefHelper.getLanguage());
        if (localized == null) {
            localized = title.get(Locale.getDefault().getLanguage());
        }
        // The map must not be empty, because next() throws on an empty one. Which value comes
        // first follows the map's own order.
        return localized != null ? localized : title.values().iterator().next();
    }
}
