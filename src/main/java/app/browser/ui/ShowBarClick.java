/*
 * Click handler that works only through two members of the shared MainBrowser passed in.
 */
package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

/**
 * Sets isAddressBarShown, then asks the browser to show "Bar".
 */
public final class ShowBarClick implements View.OnClickListener {
    public final MainBrowser browser;

    public ShowBarClick(final MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View view) {
        // Written first, so showFragment and anything it triggers already see the flag as true.
        browser.isAddressBarShown = true;
        browser.showFragment("Bar");
    }
}
