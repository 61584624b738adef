package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public class BrowserLongClickListener implements View.OnLongClickListener {
    public final MainBrowser browser;

    public BrowserLongClickListener(MainBrowser browser) {
        super();
        this.browser = browser;
    }

    /**
     * Shows the history menu anchored to the back button. Returning true consumes the long press,
     * so no normal click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        MainBrowser context = this.browser;
        MainBrowser.showHistoryMenu(context, context.backButton, false);
        return true;
    }
}
