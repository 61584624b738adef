/*
 * Handles the back button. When the current tab has history it steps back in it. Otherwise it
 * stops and hides the page and switches to the home view with its search field, bookmarks and
 * toolbar buttons.
 */
package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

public final class BackClickListener implements View.OnClickListener {

    public final MainBrowser browser;

    @Override
    public final void onClick(View view) {
        if (browser.currentTab.canGoBack()) {
            browser.currentTab.goBack();
            // When the tab can go back, only goBack runs and none of the home-screen setup below
            // is applied.
            return;
        }
        browser.currentTab.webView.stopLoading();
        browser.currentTab.webView.setVisibility(View.GONE);
        if (browser.hasPageUrl()) {
            browser.forwardButton.setEnabled(true);
            browser.forwardButton.clearColorFilter();
        }
        browser.searchText.setVisibility(View.VISIBLE);
        browser.searchText.setText(R.string.search_or_type_url);
        browser.bookmarksList.setVisibility(View.VISIBLE);
        browser.showHomeScreen();
        browser.swipeLayout.setVisibility(View.GONE);
        // currentUrl is static and shared by every MainBrowser instance. It is set to empty here
        // as the home screen is shown.
        MainBrowser.currentUrl = "";
        browser.refreshIcon.setVisibility(View.GONE);
        browser.qrButton.setVisibility(View.VISIBLE);
        browser.addStarButton.setVisibility(View.GONE);
        browser.httpsIcon.setVisibility(View.VISIBLE);
        browser.updateNavButtons();
        browser.backButton.setEnabled(false);
        if (browser.appBar.getVisibility() == View.GONE) {
            k.q.b0.BrowserUtils.showBar(browser.appBar);
        }
    }

    public BackClickListener(MainBrowser browser) {
        this.browser = browser;
    }

}
