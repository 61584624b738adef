/*
 * Runnable that acts only outside private mode. It opens a new tab for a pending url, or else
 * switches back to the last open normal tab and restores its saved state.
 */
package app.browser.ui;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;

public final class LoadNextTabTask implements Runnable {
    public final MainBrowser activity;

    public LoadNextTabTask(MainBrowser activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Clamps a stale index: if lastOpenTab is 2 but only 2 normal tabs remain, it falls back
        // to 0.
        if (activity.lastOpenTab >= MultiApplication.normalTabs.size()) {
            activity.lastOpenTab = 0;
        }
        if (!activity.isPrivateMode()) {
            if (activity.pendingUrl != null) {
                activity.addTab(activity.pendingUrl);
            } else {
                activity.switchTab(MultiApplication.normalTabs.get(activity.lastOpenTab));
                activity.currentTab.restoreIfSaved();
            }
        }
    }
}
