package app.browser.ui;

import com.renlario.web.browser.MainBrowser;

/**
 * Runs once the toolbar has been laid out and brings its back/forward buttons up to date with the
 * current tab.
 */
public final class PostLayoutRunnable implements Runnable {
    public final MainBrowser browser;

    public PostLayoutRunnable(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
        browser.updateNavButtons();
    }
}
