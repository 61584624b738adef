/*
 * Applies a sort choice by saving its order string under "sort" in preferences and then reloading
 * both download views. sort_by_name stores "file_name asc" and sort_by_time stores "mime_type
 * desc".
 */
package app.browser.download;

import android.view.MenuItem;

import com.renlario.web.browser.R;
import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;

import androidx.appcompat.widget.PopupMenu;

public final class SortOptionListener implements PopupMenu.OnMenuItemClickListener{

    public final DownloadActivity activity;

    public SortOptionListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Objects.requireNonNull(activity);
        switch (item.getItemId()) {
            case R.id.sort_by_name:
                // apply updates the in-memory preferences at once, so refreshList and
                // refreshDownloads already see the new order.
                activity.preferences.edit().putString("sort","file_name asc").apply();
                activity.refreshList();
                activity.refreshDownloads();
                // Setting the adapter to null and back makes downloadList drop its rows and
                // rebuild them from listAdapter.
                activity.downloadList.setAdapter(null);
                activity.downloadList.setAdapter(activity.listAdapter);
                activity.taskRecycler.setAdapter(activity.taskAdapter);
                activity.taskAdapter.notifyDataSetChanged();
                activity.listAdapter.notifyDataSetChanged();
                break;
            case R.id.sort_by_time:
                activity.preferences.edit().putString("sort","mime_type desc").apply();
                activity.refreshList();
                activity.refreshDownloads();
                activity.downloadList.setAdapter(null);
                activity.downloadList.setAdapter(activity.listAdapter);
                activity.taskRecycler.setAdapter(activity.taskAdapter);
                activity.taskAdapter.notifyDataSetChanged();
                activity.listAdapter.notifyDataSetChanged();
                break;
        }
        // Any other item id falls through and is still reported as handled.
        return true;
    }
}
