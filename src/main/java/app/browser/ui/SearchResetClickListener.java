/*
 * Returns the browser to its home screen. The page view is hidden and its loading stopped,
 * bookmarks and the home screen are shown, and the static currentUrl is cleared. The bar's icons
 * and hint are reset and the app bar is brought back if hidden. Each click also advances the
 * interstitial counter.
 */
package app.browser.ui;

import android.graphics.PorterDuff;
import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

public final class SearchResetClickListener implements View.OnClickListener {
    public final MainBrowser browser;

    public SearchResetClickListener(final MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View view) {
        browser.swipeLayout.setVisibility(View.GONE);
        browser.currentTab.hideWebView();
        browser.bookmarksList.setVisibility(View.VISIBLE);
        browser.showHomeScreen();
        MainBrowser.currentUrl = "";
        browser.searchText.setText(R.string.search_or_type_url);
        browser.refreshIcon.setVisibility(View.GONE);
        browser.qrButton.setVisibility(View.VISIBLE);
        browser.addStarButton.setVisibility(View.GONE);
        browser.httpsIcon.setVisibility(View.VISIBLE);
        browser.updateNavButtons();
        browser.currentTab.webView.stopLoading();

        // Only a hidden app bar is passed to k.q.b0.BrowserUtils.showBar.
        if (browser.appBar.getVisibility() == View.GONE)
            k.q.b0.BrowserUtils.showBar(browser.appBar);

        // These are set after updateNavButtons(), so they are the final state of both buttons for
        // this click.
        browser.backButton.setEnabled(false);
        browser.backButton.setColorFilter(
                browser.getResources().getColor(R.color.disabled),
                PorterDuff.Mode.SRC_IN);
        browser.forwardButton.setEnabled(true);
        browser.forwardButton.clearColorFilter();

        // adCounter climbs by one per click until it reaches 4, then waits there. The ad is shown
        // only when the counter is 4 and an interstitial is ready, which resets it to 0. From 0,
        // clicks one to four count up, and the fifth shows the ad if one is ready.
        if (browser.isInterstitialReady()) {
            if (browser.adCounter == 4) {
                browser.showInterstitialAd();
                browser.pendingAction = "";
                browser.rateDismissed = true;
                browser.adCounter = 0;
            } else {
                if (browser.adCounter != 4)
                    browser.adCounter++;
            }
        } else {
            if (browser.adCounter != 4)
                browser.adCounter++;
        }
    }
}
