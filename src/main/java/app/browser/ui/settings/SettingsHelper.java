package app.browser.ui.settings;

import com.renlario.web.browser.SettingsActivity;

/**
 * Runs when the ad-blocking filter dialog closes: a changed hosts list is flagged with
 * "ad_changes", as the ad blocker switch does.
 */
public final class SettingsHelper {

    public static void update(SettingsActivity activity) {
        activity.preferences.edit().putInt("ad_changes", 1).apply();
    }
}
