/*
 * Dismisses the AlertDialog given at construction each time the view this listener is set on is
 * clicked.
 */
package app.browser.download;

import android.view.View;

import com.renlario.web.browser.utils.DownloadActivity;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(DownloadActivity activity, AlertDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
