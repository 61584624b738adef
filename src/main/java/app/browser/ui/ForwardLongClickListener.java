/*
 * Long-press handler that calls MainBrowser.showHistoryMenu with the back button and false;
 * returning true consumes the press so no click follows.
 */
package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public class ForwardLongClickListener implements View.OnLongClickListener {
    public final MainBrowser browser;

    public ForwardLongClickListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean onLongClick(View v) {
        MainBrowser.showHistoryMenu(browser, browser.backButton, false);
        return true;
    }
}
