/*
 * Dialog button handler on the QR scanner that sets MainBrowser as the activity's nextActivity,
 * then finishes the scanner.
 */
package app.browser.ui;

import android.content.DialogInterface;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.QR_CodeScannerActivity;
import com.renlario.web.browser.R;

public final class ReturnToBrowserDialogClick implements DialogInterface.OnClickListener {

    public final QR_CodeScannerActivity activity;

    public ReturnToBrowserDialogClick(final QR_CodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.nextActivity = MainBrowser.class;
        activity.finish();
        // Called right after finish() so the exit uses the fade animations rather than the default
        // transition.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
