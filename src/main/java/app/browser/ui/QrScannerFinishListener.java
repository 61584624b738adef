package app.browser.ui;

import android.content.DialogInterface;

import com.renlario.web.browser.QR_CodeScannerActivity;
import com.renlario.web.browser.R;

/**
 * Dialog button handler that closes the QR scanner screen, whichever button was pressed.
 */
public final class QrScannerFinishListener implements DialogInterface.OnClickListener {
    public final QR_CodeScannerActivity activity;

    public QrScannerFinishListener(QR_CodeScannerActivity activity) {
        this.activity = activity;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // overridePendingTransition comes right after finish() so the fade replaces the default
        // close animation.
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
