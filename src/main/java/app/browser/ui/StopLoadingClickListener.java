package app.browser.ui;

import android.view.View;
import android.webkit.WebView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

/**
 * Goes back in the tab when possible. Otherwise it stops loading and returns the browser to its
 * home screen state.
 */
public final class StopLoadingClickListener implements View.OnClickListener {

    public final MainBrowser browser;

    @Override
    public final void onClick(View view) {
        if (browser.currentTab.canGoBack()) {
            MainBrowser mainBrowser = browser;
            mainBrowser.currentTab.goBack();
            // Returning here leaves every home screen step below undone.
            return;
        }
        WebView webView2 = browser.currentTab.webView;
        webView2.stopLoading();
        // 8 is GONE and 0 is VISIBLE throughout this method.
        browser.currentTab.webView.setVisibility(8);
        if (browser.hasPageUrl()) {
            browser.forwardButton.setEnabled(true);
            browser.forwardButton.clearColorFilter();
        }
        browser.searchText.setVisibility(0);
        browser.searchText.setText(R.string.search_or_type_url);
        browser.bookmarksList.setVisibility(0);
        browser.showHomeScreen();
        browser.swipeLayout.setVisibility(8);
        // The field is static, so every MainBrowser reference sees the cleared url.
        MainBrowser.currentUrl = "";
        browser.refreshIcon.setVisibility(8);
        browser.qrButton.setVisibility(0);
        browser.addStarButton.setVisibility(8);
        browser.httpsIcon.setVisibility(0);
        browser.updateNavButtons();
        // Set after updateNavButtons, so it overrides whatever that call sets.
        browser.backButton.setEnabled(false);
        if (browser.appBar.getVisibility() == 8) {
            k.q.b0.BrowserUtils.showBar(browser.appBar);
        }
    }

    public StopLoadingClickListener(MainBrowser browser) {
        this.browser = browser;
    }

}
