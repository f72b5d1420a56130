/*
 * Static writer of the screen caches; the file name comes from the screen ID, so each screen has
 * one file.
 */
package com.miralio.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.miralio.MiraLioApplication;
import com.miralio.models.ScreenModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Keeps each screen's model as a JSON file in the app's files dir, so that it survives a restart.
 * JSONParser.getLocalScreenModel reads it back.
 */
public class JSONStorage {

    public static void putScreenModel(String screenId, ScreenModel screenModel) {
        // FileWriter truncates the file, so a new save fully replaces the previous model.
        try (Writer writer = new FileWriter(getScreenFile(MiraLioApplication.getInstance(), screenId))) {
            new Gson().toJson(screenModel, writer);
        } catch (IOException e) {
            // A failed write is only printed, so callers cannot tell that it happened.
            e.printStackTrace();
        }
    }

    /**
     * Package-private so that JSONParser reads the same path this class writes; the name is
     * "screen_", then the ID, then ".json".
     */
    static File getScreenFile(Context context, String screenId) {
        return new File(context.getFilesDir(), "screen_" + screenId + ".json");
    }
}
