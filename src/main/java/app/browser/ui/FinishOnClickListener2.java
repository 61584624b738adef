package app.browser.ui;

import android.content.DialogInterface;

import com.renlario.web.browser.MainBrowser;

/**
 * Finishes MainBrowser on any dialog button; which button was pressed is ignored.
 */
public final class FinishOnClickListener2 implements DialogInterface.OnClickListener {
    public final MainBrowser browser;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        browser.finish();
    }

    public FinishOnClickListener2(MainBrowser browser) {
        this.browser = browser;

    }
}
