package k.q.b0;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;

import com.renlario.web.browser.R;

import app.browser.core.main.database.DownloadDatabase;

/**
 * Shared static helpers: the process-wide download database, bar visibility, status-bar styling,
 * theme and download notification texts.
 */
public class BrowserUtils {
    /** Created by MainBrowser when it binds its views and cleared when it is destroyed. */
    public static DownloadDatabase sharedDatabase;

    /** Shows a hidden bar. */
    public static void showBar(View bar) {
        bar.setVisibility(View.VISIBLE);
    }

    /** Hides a bar, e.g. on entering full screen. */
    public static void hideBar(View bar) {
        bar.setVisibility(View.GONE);
    }

    /** The default status bar: new_window_color, with dark icons in the light theme. */
    public static void setDefaultStatusBar(Activity activity) {
        setStatusBarColor(activity, activity.getResources().getColor(R.color.new_window_color));
    }

    /** Colours the status bar; its icons are dark unless the theme is dark. */
    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(isDarkTheme(activity) ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Whether the dark resources are in use. */
    public static boolean isDarkTheme(Context context) {
        return context.getString(R.string.is_dark).equals("dark");
    }

    /** Applies the theme the preferences ask for: dark, else the system's or light. */
    public static void applyTheme(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        AppCompatDelegate.setDefaultNightMode(prefs.getBoolean("Dark Theme", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : prefs.getBoolean("follow_system", true)
                ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /** Called after bookmarks were imported from the .Bookmarks folder; nothing more is needed. */
    public static void onBookmarksImported(Context context) {
    }

    /** Download speed, e.g. "1.2 MB/s"; empty while unknown (negative). */
    public static String formatSpeed(Context context, long bytesPerSecond) {
        return bytesPerSecond < 0 ? "" : Formatter.formatShortFileSize(context, bytesPerSecond) + "/s";
    }

    /** Time left, e.g. "1h 5m 3s left"; empty while unknown (negative). */
    public static String formatTimeLeft(Context context, long millis) {
        if (millis < 0) {
            return "";
        }
        long s = millis / 1000;
        return (s >= 3600 ? s / 3600 + "h " : "") + (s >= 60 ? s % 3600 / 60 + "m " : "") + s % 60 + "s left";
    }
}
