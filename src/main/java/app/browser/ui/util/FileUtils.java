package app.browser.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.renlario.web.browser.MultiApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import app.browser.ui.AdConsentListener;

/**
 * Static helpers shared by the screens: sizes, thumbnails kept in the app files, ads start-up
 * and the app's system settings page.
 */
public class FileUtils {
    /** Set when the home bookmark grid must be read again on the next resume. */
    public static boolean needsReload;

    private static final String[] UNITS = {"Bytes", "KB", "MB", "GB", "TB"};

    /** A size with two decimals and its unit, no space: 20 gives "20.00Bytes", 1536 "1.50KB". */
    public static String formatSize(long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f", value) + UNITS[unit];
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** Opens the app's page in the system settings, where a refused permission can be granted. */
    public static void openAppSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** Hands the consent the user gave (pref "users", set once consent is given) to the ad SDK. */
    public static void saveConsent(Context context) {
        AppLovinPrivacySettings.setHasUserConsent(
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("users", false), context);
    }

    /** Starts the ad SDK; AdConsentListener handles its configuration. */
    public static void loadAds(Context context) {
        AppLovinSdk.getInstance(context).initializeSdk(
                new AdConsentListener((MultiApplication) context.getApplicationContext()));
    }

    /** Draws the view scaled to the given width (its top part if it is taller than the ratio). */
    public static Bitmap captureView(View view, float width, float height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, config);
        Canvas canvas = new Canvas(bitmap);
        float scale = width / Math.max(1, view.getWidth());
        canvas.scale(scale, scale);
        view.draw(canvas);
        return bitmap;
    }

    /** Whether the dark theme's window dimming applies. */
    public static boolean isDimEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Dark Theme", false);
    }

    /** Writes the bitmap as PNG to the app files under name; a null bitmap removes the file. */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            context.deleteFile(name);
            return;
        }
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads a bitmap saved by saveBitmap; null if there is none. */
    public static Bitmap loadBitmap(Context context, String name) {
        File file = context.getFileStreamPath(name);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
