package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.SettingsActivity;

/**
 * Dismisses the activity's filterDialog, which must already exist when the click arrives.
 */
public final class DismissDialogClickListener2 implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        activity.filterDialog.dismiss();
    }

    public DismissDialogClickListener2(SettingsActivity activity) {
        this.activity = activity;
    }
}
