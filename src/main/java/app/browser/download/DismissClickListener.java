package app.browser.download;

import android.view.View;

import com.renlario.web.browser.utils.DownloadActivity;

import k.b.c.g;

/**
 * Dismisses the given dialog and does nothing else.
 */
public class DismissClickListener implements View.OnClickListener {
    public final g dialog;

    public DismissClickListener(DownloadActivity activity, g dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
