/*
 * Dialog button handler that asks the browser to request storage permissions, whichever button
 * index it receives.
 */
package app.browser.ui;

import android.content.DialogInterface;

import com.renlario.web.browser.MainBrowser;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final MainBrowser browser;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        browser.requestStoragePermissions();
    }

    public PermissionDialogListener(MainBrowser browser) {
        this.browser = browser;
    }
}
