/*
 * Dialog button handler that finishes the browser activity, whichever button index it receives.
 */
package app.browser.ui;

import android.content.DialogInterface;

import com.renlario.web.browser.MainBrowser;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final MainBrowser browser;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        browser.finish();
    }

    public FinishOnClickListener(MainBrowser browser) {
        this.browser = browser;
    }

}
