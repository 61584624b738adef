/*
 * Click handler that delegates entirely to MainBrowser.restoreLayout, holding only the browser
 * reference and changing no state of its own.
 */
package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public class ExitFullScreenClickListener implements View.OnClickListener {

    public final MainBrowser browser;

    public ExitFullScreenClickListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.restoreLayout();
    }
}
