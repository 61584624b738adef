package app.shared.helper.util;

import android.content.SharedPreferences;

/**
 * Helpers MainBrowser uses for log texts and preferences.
 */
public class Outlines {
    public static String joinInt(String text, int number) {
        return text + number;
    }

    public static String join(String text, String other) {
        return text + other;
    }

    /** Stores a boolean preference (applied asynchronously). */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
