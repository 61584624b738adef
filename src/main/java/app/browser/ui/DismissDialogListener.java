package app.browser.ui;

import android.app.AlertDialog;
import android.view.View;

import com.renlario.web.browser.SettingsActivity;

/**
 * Click handler that does nothing but dismiss the given alert dialog.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int state = SettingsActivity.INITIAL_STATE;
        this.dialog.dismiss();
    }

}
