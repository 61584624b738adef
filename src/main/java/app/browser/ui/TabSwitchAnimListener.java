/*
 * Reacts to the tab-switch animation. At its start it posts a "show_tab" AppEvent on the default
 * EventBus. At its end it sets the status bar, tints incognitoIcon with current_tab in private
 * mode or clears the tint, and schedules a scroll of the active tab list.
 */
package app.browser.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import app.browser.core.main.util.AppEvent;

import org.greenrobot.eventbus.EventBus;

public class TabSwitchAnimListener implements Animation.AnimationListener {
    public final MainBrowser browser;

    public TabSwitchAnimListener (MainBrowser browser) {
        this.browser = browser;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        // Both branches of the swipeLayout check do the same thing, so the result depends only on
        // the "Dark Theme" preference and BrowserUtils.isDarkTheme.
        if (browser.swipeLayout.getVisibility() == View.GONE) {
            // With the preference off and isDarkTheme false, setDefaultStatusBar is called; in any
            // other case the window colour is tab_bg3.
            if (!browser.preferences.getBoolean("Dark Theme", false) && !k.q.b0.BrowserUtils.isDarkTheme(browser)) {
                k.q.b0.BrowserUtils.setDefaultStatusBar(browser);
            } else {
                browser.getWindow().setStatusBarColor(browser.getResources().getColor(R.color.tab_bg3));
            }
        } else {
            if (!browser.preferences.getBoolean("Dark Theme", false) && !k.q.b0.BrowserUtils.isDarkTheme(browser)) {
                k.q.b0.BrowserUtils.setDefaultStatusBar(browser);
            } else {
                browser.getWindow().setStatusBarColor(browser.getResources().getColor(R.color.tab_bg3));
            }
        }
        if (browser.isPrivateMode()) {
            browser.incognitoIcon.setColorFilter(browser.getResources().getColor(R.color.current_tab));
        } else {
            browser.incognitoIcon.clearColorFilter();
        }
        // 250 ms after the animation ends, scrollToPosition gets currentTabIndex. The private or normal list is
        // chosen by isPrivateMode at that later moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (browser.isPrivateMode()) {
                    browser.privateTabsList.scrollToPosition(MainBrowser.currentTabIndex);
                } else {
                    browser.normalTabsList.scrollToPosition(MainBrowser.currentTabIndex);
                }
            }
        }, 250);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Posted when the animation begins, before any of the end work runs.
        AppEvent event = new AppEvent("show_tab", 0);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
