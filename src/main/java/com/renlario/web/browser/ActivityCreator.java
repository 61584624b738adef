/*
 * Base activity for the browser screens. It opens a default preferences handle, applies the saved
 * dim level to the window in the dark theme, and lets a subclass name a follow-up activity for
 * finish to open. onPause marks the activity as paused, and a targeted finish reads and clears
 * that flag, so the target is started only if a pause happened since creation or since the last
 * targeted finish.
 */
package com.renlario.web.browser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import app.browser.ui.util.FileUtils;

import java.util.Objects;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityCreator extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;
    public static int apiVersion = Build.VERSION.SDK_INT;
    public boolean wasPaused = false;
    /**
     * Subclasses set this just before calling finish; null means close without starting anything.
     */
    public Class<?> nextActivity;

    public SharedPreferences preferences;

    @Override
    public void finish() {
        // The early return also skips the resets at the end, so wasPaused stays set.
        if (nextActivity == null) {
            super.finish();
            return;
        }
        // After a pause, bring the requested activity to the front before closing this one
        if (wasPaused) {
            final Intent intent = new Intent(this, nextActivity);
            // REORDER_TO_FRONT reuses a running instance of the target in this task instead of
            // stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setAction("Go");
            startActivity(intent);
            super.finish();
        } else super.finish();
        nextActivity = null;
        wasPaused = false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        k.q.b0.BrowserUtils.setDefaultStatusBar(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Dim the window in the dark theme
        if (FileUtils.isDimEnabled(this) && getString(R.string.is_dark).equals("dark")) {
            WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
            // A window alpha below 1 makes the whole window translucent; 0.5 is used when no level
            // is stored.
            params.alpha = preferences.getFloat("dim", 0.5f);
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void onPause() {
        wasPaused = true;
        if (FileUtils.isDimEnabled(this) && getString(R.string.is_dark).equals("dark")) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Back to fully opaque while the activity is paused.
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume follows onCreate, which already set the alpha, so only a return from
        // a pause needs to apply it again.
        if (wasPaused && FileUtils.isDimEnabled(this) && getString(R.string.is_dark).equals("dark")) {
            WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
            params.alpha = preferences.getFloat("dim", 0.5f);
            getWindow().setAttributes(params);
        }
    }
}
