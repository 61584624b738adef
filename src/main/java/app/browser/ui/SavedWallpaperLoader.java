/*
 * Loads the wallpaper asset named by the "wallpaper" preference. It shows the wallpaper both as
 * the home image and as the window background, and makes the status bar transparent.
 */
package app.browser.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.view.WindowManager;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.io.IOException;
import java.io.InputStream;

public final class SavedWallpaperLoader implements Runnable {
    public final MainBrowser browser;

    @Override
    public final void run() {
        Bitmap bitmap = null;

        // The asset is opened twice because a stream can be read only once. This pass decodes a
        // Bitmap for homeImage, and the second builds a Drawable for the window.
        // "comfort_wallpaper5.jpg" is used when no name is saved.
        try (InputStream ims = browser.getAssets().open("wallpapers/" + browser.preferences.getString("wallpaper", "comfort_wallpaper5.jpg"))) {

            bitmap = BitmapFactory.decodeStream(ims);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        Window window = this.browser.getWindow();

        Drawable drawable = null;
        try (InputStream ims = browser.getAssets().open("wallpapers/" + browser.preferences.getString("wallpaper", "comfort_wallpaper5.jpg"))) {
            // load image as Drawable
            drawable = Drawable.createFromStream(ims, null);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        browser.homeImage.setImageBitmap(bitmap);
        // Needed for the status bar color set on the next line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(browser.getResources().getColor(R.color.color_transparent));

        window.setBackgroundDrawable(drawable);
    }

    public SavedWallpaperLoader(MainBrowser browser) {
        this.browser = browser;
    }
}
