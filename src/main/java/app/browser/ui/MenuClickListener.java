package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

/**
 * Shows the browser's menu dialog.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final MainBrowser browser;

    @Override
    public final void onClick(View v) {
        // settingsMenu is assigned in MainViewBinder.onInflateFinished, which also attaches this
        // listener.
        browser.settingsMenu.show();
    }

    public MenuClickListener(MainBrowser browser) {
        this.browser = browser;
    }
}
