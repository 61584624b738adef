/*
 * Mirrors a settings switch into two places: the "adblocking" preference, which keeps it across
 * launches, and the static MainBrowser.adBlockEnabled flag, which running browser code can read
 * without going back to preferences.
 */
package app.browser.ui;

import android.widget.CompoundButton;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.SettingsActivity;

import app.util.StringUtils;

public final class AdBlockCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        StringUtils.putBoolean(this.activity.preferences, "adblocking", checked);
        MainBrowser.adBlockEnabled = checked;
    }

    public AdBlockCheckListener(SettingsActivity activity) {
        this.activity = activity;
    }
}
