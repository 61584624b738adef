/*
 * Opens the search-engine popup as a drop-down anchored to the browser's https icon, with zero x
 * and y offsets.
 */
package app.browser.ui;

import android.view.View;

import app.browser.ui2.SearchEnginePopup;

import com.renlario.web.browser.MainBrowser;

public final class DropDownClickListener implements View.OnClickListener {

    public final MainBrowser browser;

    public final SearchEnginePopup menu;

    @Override
    public final void onClick(View view) {
        menu.window.showAsDropDown(browser.httpsIcon, 0, 0);
    }

    public DropDownClickListener(MainBrowser browser, SearchEnginePopup menu) {
        this.browser = browser;
        this.menu = menu;
    }

}
