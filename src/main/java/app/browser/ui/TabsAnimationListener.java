/*
 * Updates the status bar at the start and end of the tabs animation. At its end it also hides the
 * "Tabs" fragment and clears fragmentContainer's animation. Both callbacks make the same
 * status-bar choice from the same checks, so the choice is applied twice.
 */
package app.browser.ui;

import android.view.View;
import android.view.animation.Animation;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

/**
 * Sets the status bar when the tabs animation starts and ends. It uses transparent if swipeLayout
 * is gone, otherwise new_window_color. With "Dark Theme" off and k.q.b0.BrowserUtils.isDarkTheme false, it calls
 * k.q.b0.BrowserUtils instead of the window.
 */
public class TabsAnimationListener implements Animation.AnimationListener {
    public final MainBrowser browser;

    public TabsAnimationListener (MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // swipeLayout's visibility is read after hideFragment, so the end colour follows whatever
        // state that call leaves.
        browser.hideFragment("Tabs");
        // Clearing the animation detaches it from fragmentContainer once it has finished.
        browser.fragmentContainer.clearAnimation();
        if (browser.swipeLayout.getVisibility() == View.GONE) {
            if (!browser.preferences.getBoolean("Dark Theme", false) && !k.q.b0.BrowserUtils.isDarkTheme(browser)) {
                // With the preference off and isDarkTheme false, a gone swipeLayout passes
                // transparent to BrowserUtils.setStatusBarColor, while a visible one calls
                // setDefaultStatusBar with no colour.
                k.q.b0.BrowserUtils.setStatusBarColor(browser,
                        browser.getResources().getColor(R.color.color_transparent));
            } else {
                browser.getWindow().setStatusBarColor(browser.getResources().getColor(R.color.color_transparent));
            }
        } else {
            if (!browser.preferences.getBoolean("Dark Theme", false) && !k.q.b0.BrowserUtils.isDarkTheme(browser)) {
                k.q.b0.BrowserUtils.setDefaultStatusBar(browser);
            } else {
                browser.getWindow().setStatusBarColor(browser.getResources().getColor(R.color.new_window_color));
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The start makes the same choice as the end, using swipeLayout's visibility at the moment
        // the animation begins.
        if (browser.swipeLayout.getVisibility() == View.GONE) {
            if (!browser.preferences.getBoolean("Dark Theme", false) && !k.q.b0.BrowserUtils.isDarkTheme(browser)) {
                k.q.b0.BrowserUtils.setStatusBarColor(browser,
                        browser.getResources().getColor(R.color.color_transparent));
            } else {
                browser.getWindow().setStatusBarColor(browser.getResources().getColor(R.color.color_transparent));
            }
        } else {
            if (!browser.preferences.getBoolean("Dark Theme", false) && !k.q.b0.BrowserUtils.isDarkTheme(browser)) {
                k.q.b0.BrowserUtils.setDefaultStatusBar(browser);
            } else {
                browser.getWindow().setStatusBarColor(browser.getResources().getColor(R.color.new_window_color));
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
