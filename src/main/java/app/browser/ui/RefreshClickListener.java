/*
 * Makes the toolbar button act as stop or reload for the current tab, switching its icon each
 * time.
 */
package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

public final class RefreshClickListener implements View.OnClickListener {
    public final MainBrowser browser;
    public RefreshClickListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View view) {
        // Acts only while the bookmarks list is hidden.
        if (browser.bookmarksList.getVisibility() == View.GONE) {
            // While the page is loading, it is stopped and the icon turns to refresh. If the page
            // title is empty, handleBackPress runs as well.
            if (!browser.currentTab.webView.isPageLoaded()) {
                browser.refreshIcon.setImageResource(R.drawable.ic_refresh_white_24dp);
                browser.currentTab.webView.stopLoading();
                if (browser.getPageTitle().equals("")) {
                    browser.handleBackPress();
                }
            } else {
                browser.currentTab.reloadPage();
                browser.refreshIcon.setImageResource(R.drawable.ic_clear_white_24dp);
            }
        }
    }
}
