package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.SettingsActivity;

/**
 * Closes the settings filter dialog; any dismiss listener set on it runs as usual.
 */
public final class SettingsDismissClickListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public SettingsDismissClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismiss the filter dialog, called by the onClick of a view.
     */
    @Override public final void onClick(View view) {
        activity.filterDialog.dismiss();
    }
}
