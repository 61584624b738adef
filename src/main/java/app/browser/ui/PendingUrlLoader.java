/*
 * Opens a new tab, and loads the browser's pending URL into the current tab's WebView when that
 * URL is not null.
 */
package app.browser.ui;

import com.renlario.web.browser.MainBrowser;

public class PendingUrlLoader implements java.lang.Runnable{
    public final MainBrowser browser;

    public PendingUrlLoader(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void run() {
        browser.addTab(null);
        if(browser.pendingUrl != null) {
            browser.currentTab.webView.loadUrl(browser.pendingUrl);
        }
    }
}
