package app.browser.ui;

import android.content.DialogInterface;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.QR_CodeScannerActivity;
import com.renlario.web.browser.R;

import app.browser.ui.util.FileUtils;

import java.util.Objects;

public final class QrOpenSettingsListener implements DialogInterface.OnClickListener {
    public final QR_CodeScannerActivity activity;

    public QrOpenSettingsListener(QR_CodeScannerActivity activity) {
        this.activity = activity;
    }

    /**
     * Set the next activity to the main browser and finish the
     * current activity.
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        // openAppSettings runs on the still-live activity, before finish() begins teardown.
        FileUtils.openAppSettings(activity);
        // nextActivity is set before finish(), so it is already in place during teardown.
        activity.nextActivity = (MainBrowser.class);
        activity.finish();
        // Must follow finish() for the fade to replace the default close animation.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
