/*
 * Click handler that dismisses the browser's rating dialog and then finishes the browser activity.
 */
package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public final class CloseBrowserClickListener implements View.OnClickListener {
    public final MainBrowser browser;

    public CloseBrowserClickListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        MainBrowser context = this.browser;
        // The dialog is dismissed before finish() so it is not left attached to a finishing
        // activity.
        context.ratingDialog.dismiss();
        context.finish();
    }
}
