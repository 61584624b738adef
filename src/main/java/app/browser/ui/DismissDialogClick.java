package app.browser.ui;

import android.app.AlertDialog;
import android.view.View;

import com.renlario.web.browser.MainBrowser;

/**
 * Closes the given dialog on click and does nothing else.
 */
public class DismissDialogClick implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogClick(MainBrowser browser, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
