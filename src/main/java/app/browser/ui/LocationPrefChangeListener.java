package app.browser.ui;

import android.widget.CompoundButton;

import com.renlario.web.browser.R;
import com.renlario.web.browser.SettingsActivity;

public final class LocationPrefChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;

    public LocationPrefChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Once the settings activity is initialized, mark the general settings as
     * changed. Then write to the preferences whether the location preference
     * should be used or not.
     *
     * @param compoundButton view that is being observed
     * @param isChecked      set on whether the button is checked
     */
    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // general_change is set to 1 only once the activity is initialized. Earlier toggles store
        // the value without flagging a change.
        boolean isStartupComplete = activity.initialized;
        if (isStartupComplete) {
            activity.preferences.edit()
                    .putInt("general_change", 1)
                    .apply();
        }
        // The key comes from a string resource, so it must match wherever the location preference
        // is read.
        activity.preferences.edit()
                .putBoolean(activity.getString(R.string.sp_location), isChecked)
                .apply();
    }
}
