package app.browser.ui;

import android.app.AlertDialog;
import android.view.View;

import com.renlario.web.browser.SettingsActivity;

/**
 * Closes the given dialog; holds only the dialog, not an activity.
 */
public final class AlertDismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public AlertDismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog dialog = this.dialog;
        int i = SettingsActivity.INITIAL_STATE;
        dialog.dismiss();
    }
}
