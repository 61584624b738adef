/*
 * Handles the browser's forward button. When the page view is hidden and the tab has a page, a
 * click only brings the page back into view, restores the address text and sets the back and
 * forward buttons; it does not navigate. Otherwise it moves the current tab one step forward.
 */
package app.browser.ui;

import android.graphics.PorterDuff;
import android.view.View;

import app.browser.tab.TabFragment;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

public final class ForwardClickListener implements View.OnClickListener {
    public final MainBrowser browser;

    public ForwardClickListener(MainBrowser browser) {
        super();
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        browser.qrButton.setVisibility(View.GONE);
        browser.httpsIcon.setVisibility(View.GONE);
        browser.addStarButton.setVisibility(View.VISIBLE);
        // The page counts as hidden when swipeLayout is GONE. A null page url skips this branch
        // and falls through to the history step below.
        if (browser.swipeLayout.getVisibility() == View.GONE && browser.getPageUrl() != null) {
            browser.bookmarksList.setVisibility(View.GONE);
            browser.showWebView();
            browser.swipeLayout.setVisibility(View.VISIBLE);
            browser.currentTab.webView.setVisibility(View.VISIBLE);
            browser.refreshIcon.setVisibility(View.VISIBLE);
            browser.searchText.setVisibility(View.VISIBLE);
            MainBrowser.currentUrl = browser.getPageUrl();
            browser.setUrlText(browser.searchText, browser.getPageUrl(), browser.currentTab.enabled);
            browser.refreshIcon.setImageResource(R.drawable.ic_refresh_white_24dp);
            // Once the page is visible again, the forward button is greyed out if the tab has no
            // further forward entry.
            if (!browser.currentTab.canGoForward()) {
                browser.forwardButton.setEnabled(false);
                browser.forwardButton.setColorFilter(browser.getResources().getColor(R.color.disabled), PorterDuff.Mode.SRC_IN);
            }
            if (browser.hasActiveTab()) {
                browser.backButton.setEnabled(true);
                browser.backButton.clearColorFilter();
                browser.tabBackButton.setEnabled(true);
                browser.tabBackButton.clearColorFilter();
                return;
            } else {
                return;
            }
        }

        if (browser.currentTab.canGoForward()) {
            TabFragment tabFragment = browser.currentTab;
            // A tab still restoring is loaded from its saved state by tabId on the first press,
            // instead of stepping its history. The flag is cleared first, so later presses call
            // goForward.
            if (tabFragment.restoring) {
                tabFragment.restoring = false;
                tabFragment.webView.loadTabAsync(tabFragment.tabId);
            } else {
                tabFragment.webView.goForward();
            }
        }
    }
}
