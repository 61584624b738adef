/*
 * Opens the browser's history menu, anchored to its back button, when that button is long-pressed.
 */
package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public class BackLongClickListener implements View.OnLongClickListener {

    public final MainBrowser browser;

    public BackLongClickListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public boolean onLongClick(View v) {
        MainBrowser.showHistoryMenu(this.browser, this.browser.backButton, true);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
