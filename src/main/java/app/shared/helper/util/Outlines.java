package app.shared.helper.util;

import android.content.SharedPreferences;

import app.util.StringUtils;

/**
 * Helpers MainBrowser uses for log texts and preferences.
 */
public class Outlines {
    public static String joinInt(String text, int number) {
        return StringUtils.concat(text, number);
    }

    public static String join(String text, String other) {
        return text + other;
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        StringUtils.putBoolean(prefs, key, value);
    }
}
