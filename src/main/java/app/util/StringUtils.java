package app.util;

import android.content.SharedPreferences;

/**
 * Small shared helpers for preferences and strings.
 */
public class StringUtils {
    /** Stores a boolean preference (applied asynchronously). */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static String concat(String text, int number) {
        return text + number;
    }

    public static String join(String text, String other) {
        return text + other;
    }
}
