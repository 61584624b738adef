package app.browser.ui;

import android.content.DialogInterface;

import com.renlario.web.browser.QR_CodeScannerActivity;

public final class CameraPermissionListener implements DialogInterface.OnClickListener {
    public final QR_CodeScannerActivity activity;

    public CameraPermissionListener(QR_CodeScannerActivity activity) {
        this.activity = activity;
    }

    /**
     * Activate requestPermissions to get the camera.
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Request code 1 identifies this request in the activity's permission result callback. The
        // result arrives later, not from this call.
        activity.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 1);
    }
}
