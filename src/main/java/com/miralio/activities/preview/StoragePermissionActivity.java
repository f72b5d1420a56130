/*
 * Exists only to show the system permission prompt: it requests write access when created and
 * finishes as soon as the answer arrives, whatever that answer is.
 */
package com.miralio.activities.preview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.miralio.models.events.ScreenshotEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for storage permission. Opened with sScreenshot, a grant posts a ScreenshotEvent so that
 * the screenshot waiting for it is taken.
 */
public class StoragePermissionActivity extends AppCompatActivity {
    public static final String sScreenshot = "screenshot";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers empty results, which is why the length is checked.
        // Without the screenshot extra, a grant posts nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && getIntent().getBooleanExtra(sScreenshot, false)) {
            EventBus.getDefault().post(new ScreenshotEvent());
        }
        finish();
    }
}
