/*
 * Turns a 0–255 seek bar into a screen dimming level on the settings screen. The progress becomes
 * a fraction, and any fraction under 0.2 is clamped to 0.2. The result is shown as a percent label
 * and saved as "dim" (float) and "pro" (int) in settings.preferences. The window alpha changes
 * only while the "Dark Theme" flag in the default shared preferences is true, but both values are
 * written either way.
 */
package app.browser.ui;

import android.annotation.SuppressLint;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import app.browser.ui.util.FileUtils;

import com.renlario.web.browser.SettingsActivity;
import timber.log.Timber;

public class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsActivity settings;
    public final WindowManager.LayoutParams params;
    public final TextView brightnessText;

    public BrightnessSeekListener(final SettingsActivity settings,
                                  final WindowManager.LayoutParams params,
                                  final TextView brightnessText) {
        this.settings = settings;
        this.params = params;
        this.brightnessText = brightnessText;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 128 gives 128 / 255 ≈ 0.502, while progress 40 gives ≈ 0.157, which
        // takes the clamped branch.
        float fraction = (float) progress / 255;
        float alpha = fraction;

        if (alpha < 0.2f) {
            Timber.d("You have reached the limit");

            if (PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("Dark Theme", false)) {
                params.alpha = 0.2f;
                settings.getWindow().setAttributes(params);
            }

            brightnessText.setText("%" + FileUtils.formatSize(20L).replace(".00Bytes", ""));
            settings.preferences.edit().putFloat("dim", 0.2f).apply();
            // 51 is the progress that matches the 0.2 floor (0.2 × 255 = 51), so the stored
            // progress agrees with the stored dim.
            settings.preferences.edit().putInt("pro", 51).apply();
        } else {
            if (PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("Dark Theme", false)) {
                params.alpha = alpha;
                settings.getWindow().setAttributes(params);
            }

            float percent = (fraction * 100);
            // The cast truncates, so progress 128 gives 50.19… percent and a label built from 50.
            brightnessText.setText("%" + FileUtils.formatSize((long) percent).replace(".00Bytes", ""));
            settings.preferences.edit().putFloat("dim", alpha).apply();
            settings.preferences.edit().putInt("pro", progress).apply();

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
