/*
 * Dismiss listener that passes the settings activity to SettingsHelper.update whenever the
 * attached dialog closes, whatever caused the dismissal.
 */
package app.browser.ui;

import android.content.DialogInterface;

import app.browser.ui.settings.SettingsHelper;

import com.renlario.web.browser.SettingsActivity;

public class SettingsDismissListener implements DialogInterface.OnDismissListener{

    public final SettingsActivity activity;

    public SettingsDismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SettingsHelper.update(activity);
    }
}
