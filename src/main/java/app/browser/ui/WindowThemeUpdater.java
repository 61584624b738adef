/*
 * Applies an already decoded wallpaper to the home image and the window background. It then
 * advances the interstitial ad schedule that MenuActionHandler also uses, through
 * browser.adPending and browser.adCounter.
 */
package app.browser.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

public final class WindowThemeUpdater implements Runnable {
    public final Bitmap bitmap;
    public final Window window;
    public final Drawable drawable;
    public final MainBrowser browser;

    @Override
    public final void run() {
        browser.homeImage.setImageBitmap(bitmap);
        // Without this flag, the status bar color set below has no effect.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar is made transparent only while swipeLayout is gone; otherwise its current
        // color is kept.
        if (browser.swipeLayout.getVisibility() == View.GONE) {
            this.window.setStatusBarColor(this.browser.getResources().getColor(R.color.color_transparent));
        }

        this.window.setBackgroundDrawable(this.drawable);
        // A pending ad wins first. Otherwise each call raises the counter by one up to 4. A call
        // that finds it at 4 with an ad ready resets it to 0 and shows the ad. With no ad ready it
        // stays at 4 until a later call finds one.
        if (browser.isInterstitialReady() && browser.adPending) {
            browser.showInterstitialAd();
            browser.adPending = false;
        } else if (browser.isInterstitialReady() && browser.adCounter == 4) {
            browser.adCounter = 0;
            browser.showInterstitialAd();
        } else if (browser.adCounter != 4) {
            ++browser.adCounter;
        }
    }

    public WindowThemeUpdater(MainBrowser browser, Bitmap bitmap, Window window, Drawable drawable) {
        this.browser = browser;
        this.bitmap = bitmap;
        this.window = window;
        this.drawable = drawable;
    }
}
