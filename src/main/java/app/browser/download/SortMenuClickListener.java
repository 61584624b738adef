/*
 * Shows the sort popup from menu_sort and ticks the option that matches the saved "sort"
 * preference. The user's pick goes to SortOptionListener, which writes that preference.
 */
package app.browser.download;

import android.view.MenuItem;
import android.view.View;

import com.renlario.web.browser.R;
import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;

import androidx.appcompat.widget.PopupMenu;

public final class SortMenuClickListener implements View.OnClickListener{
    public final DownloadActivity activity;

    public SortMenuClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(activity);
        PopupMenu popup = new PopupMenu(activity,view);
        popup.getMenuInflater().inflate(R.menu.menu_sort,popup.getMenu());
        MenuItem sortByTime = popup.getMenu().findItem(R.id.sort_by_time);
        MenuItem sortByName = popup.getMenu().findItem(R.id.sort_by_name);
        // With no saved value, the default "mime_type desc" ticks sort_by_time. These strings must
        // match what SortOptionListener stores; any other stored value leaves both items unticked.
        boolean isTimeChecked = activity.preferences.getString("sort","mime_type desc").equals("mime_type desc");
        boolean isNameChecked = activity.preferences.getString("sort","mime_type desc").equals("file_name asc");
        sortByTime.setChecked(isTimeChecked);
        sortByName.setChecked(isNameChecked);
        popup.setOnMenuItemClickListener(new SortOptionListener(activity));
        popup.show();
    }
}
