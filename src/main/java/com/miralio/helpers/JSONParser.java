/*
 * Reads cached screen models back from the files that JSONStorage writes, and compares the date
 * strings that decide whether a cache is current.
 */
package com.miralio.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.miralio.models.ScreenModel;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.inject.Inject;

public class JSONParser {

    @Inject
    public JSONParser() {
    }

    /**
     * The model JSONStorage kept for the screen, or null if there is none.
     */
    public ScreenModel getLocalScreenModel(Context context, String screenId) {
        // A missing file throws FileNotFoundException, which is an IOException, so it also gives
        // null.
        try (Reader reader = new FileReader(JSONStorage.getScreenFile(context, screenId))) {
            return new Gson().fromJson(reader, ScreenModel.class);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * True when the cached date is not older than the item's. Both are "yyyy-MM-dd HH:mm:ss", which
     * sorts as text in date order.
     */
    public boolean dateControlString(String cachedDate, String itemDate) {
        // Equal dates count as current. Neither string may be null.
        return cachedDate.compareTo(itemDate) >= 0;
    }
}
