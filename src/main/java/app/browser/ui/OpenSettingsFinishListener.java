package app.browser.ui;

import android.content.DialogInterface;

import com.renlario.web.browser.MainBrowser;

import java.util.Objects;

import app.browser.ui.util.FileUtils;

public final class OpenSettingsFinishListener implements DialogInterface.OnClickListener {

    public final MainBrowser activity;

    public OpenSettingsFinishListener(MainBrowser activity) {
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
        Objects.requireNonNull(activity);
        // openAppSettings runs on the still-live activity before finish(). Unlike
        // QrOpenSettingsListener, no next activity or fade is set here.
        FileUtils.openAppSettings(activity);
        activity.finish();
    }
}
