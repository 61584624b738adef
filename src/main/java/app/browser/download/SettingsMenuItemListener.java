/*
 * Handles choices from the download popup menu; only the d_setting item acts, opening
 * SettingsActivity.
 */
package app.browser.download;

import android.content.Intent;
import android.view.MenuItem;

import com.renlario.web.browser.R;
import com.renlario.web.browser.SettingsActivity;
import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;

import androidx.appcompat.widget.PopupMenu;

public final class SettingsMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final DownloadActivity activity;

    public SettingsMenuItemListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Objects.requireNonNull(activity);
        if (item.getItemId() == R.id.d_setting) {
            Intent it = new Intent(activity, SettingsActivity.class);
            // The intent is sent with FLAG_ACTIVITY_NEW_TASK and ACTION_SEND as its action.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(Intent.ACTION_SEND);
            activity.startActivity(it);
        }
        // True is returned for every item, so each click counts as handled even when nothing
        // happens.
        return true;
    }
}
