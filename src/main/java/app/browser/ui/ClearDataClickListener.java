/*
 * Click handler that opens ClearDataActivity from the settings activity it was built with.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;

import com.renlario.web.browser.ClearDataActivity;
import com.renlario.web.browser.SettingsActivity;

import java.util.Objects;

public final class ClearDataClickListener implements View.OnClickListener {

    public final SettingsActivity activity;

    public ClearDataClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Throws NullPointerException for a null activity before any Intent is created.
        Objects.requireNonNull(activity);
        activity.startActivity(new Intent(activity, ClearDataActivity.class));
    }
}
