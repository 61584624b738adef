/*
 * Applies the edit-bookmark dialog's result to the entry at the stored position in the bookmarks
 * activity. With the toggle checked, the edited title and normalised URL are written to the bookDb
 * table, replacing any row with the same URL, and a reload flag is raised. Otherwise the old
 * bookmark is deleted by URL and a shortcut is added with the new values.
 */
package app.browser.ui;

import android.content.ContentValues;

import app.browser.ui2.EditDialog;
import app.browser.ui2.UrlUtils;
import app.browser.core.main.database.DownloadDatabase;
import app.browser.ui.util.FileUtils;

import com.renlario.web.browser.MockActivity;

import java.util.Objects;

public final class EditBookmarkListener implements EditDialog.ResultCallback {
    public final BookmarkMenuListener owner;
    public final int position;
    public EditBookmarkListener(BookmarkMenuListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onResult(int result) {
        Objects.requireNonNull(owner);
        // Only result 1 acts; any other result leaves everything unchanged.
        if (result == 1) {
            MockActivity activity = owner.owner.activity;
            if (activity.editDialog.toggleChecked) {
                // Opens the database for writing before the lookup, removal and insert below.
                activity.bookmarkDb.setWritable(true);
                // drop an existing entry with the same URL first
                if (activity.bookmarkDb.containsUrl(UrlUtils.toSearchUrl(activity, activity.editDialog.getUrl()))) {
                    activity.bookmarkDb.removeUrl(UrlUtils.toSearchUrl(activity, activity.editDialog.getUrl()));
                }
                String url = UrlUtils.toSearchUrl(activity, activity.editDialog.getUrl());
                String title = owner.owner.activity.editDialog.getTitle();
                DownloadDatabase db = owner.owner.activity.bookmarkDb;
                ContentValues values = new ContentValues();
                values.put("title", title);
                values.put("URL", url);
                values.put("ordinal", (String) null);
                db.db.insert("bookDb", null, values);
                // The home grid reads bookDb again when the browser resumes.
                FileUtils.needsReload = true;
                // Closes what setWritable(true) opened above.
                owner.owner.activity.bookmarkDb.helper.close();
            } else {
                // The old entry is found through the stored position, so the activity's list must
                // not have changed since the menu was opened.
                MockActivity.deleteBookmark(activity.getApplicationContext(), owner.owner.activity.bookmarks.get(position).url);
                MockActivity.addShortcut(owner.owner.activity.getApplicationContext(), owner.owner.activity.editDialog.getUrl(), owner.owner.activity.editDialog.getTitle());
                // The list is reloaded before it is handed to the adapter, so the edited entry
                // appears.
                activity.refreshBookmarks();
                owner.owner.activity.adapter.items = owner.owner.activity.bookmarks;
                owner.owner.activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
