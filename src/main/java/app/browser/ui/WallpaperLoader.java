/*
 * Saves the chosen wallpaper name, then loads that asset from wallpapers/ twice, once as a Bitmap
 * and once as a Drawable. Both are posted, with the window, to a WindowThemeUpdater on the given
 * handler.
 */
package app.browser.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Window;

import com.renlario.web.browser.MainBrowser;

import java.io.IOException;
import java.io.InputStream;

public final class WallpaperLoader implements Runnable {
    public final MainBrowser browser;
    public final String wallpaperName;
    public final Handler handler;

    public WallpaperLoader(MainBrowser browser, String wallpaperName, Handler handler) {
        this.browser = browser;
        this.wallpaperName = wallpaperName;
        this.handler = handler;
    }

    @Override
    public final void run() {
        browser.preferences.edit().putString("wallpaper", wallpaperName).apply();
        Bitmap bitmap = null;
        try (InputStream in = browser.getAssets()
                .open("wallpapers/" + browser.preferences.getString("wallpaper", "comfort_wallpaper5.jpg"))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Window window = browser.getWindow();
        Drawable drawable = null;
        // A second stream is opened because decoding used up the first one.
        try (InputStream in = browser.getAssets()
                .open("wallpapers/" + browser.preferences.getString("wallpaper", "comfort_wallpaper5.jpg"))) {
            drawable = Drawable.createFromStream(in, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Either image stays null if its asset cannot be opened, and it is posted that way.
        handler.post(new WindowThemeUpdater(browser, bitmap, window, drawable));
    }
}
