/*
 * Finishes removing one download from the list once its lookup result arrives. A known download is
 * acted on through fetch, with an extra call first while it is downloading. The row's stored id is
 * then deleted from the downloading and ids_table tables, the row is dropped from listItems, and
 * the list is re-bound and resized. The empty state is refreshed when listItems or downloadItems
 * is empty.
 */
package app.browser.download;

import android.database.sqlite.SQLiteDatabase;

import app.browser.db.BookmarkDbHelper;

import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;

// callback to remove from download queue
public final class DownloadRemoveCallback implements b.a.b.m_2 {
    public final DownloadActivity.ItemMenuListener callback;
    public final int position;

    @Override
    public final void a(Object object) {
        b.a.a.c info = (b.a.a.c) object;
        Objects.requireNonNull(callback);
        if (info != null) {
            if (info.z().equals(b.a.a.t.DOWNLOADING)) {
                callback.activity.fetch.h(info.J());
            }
            callback.activity.fetch.g(info.J());
        }
        // The database and list cleanup also runs when the result is null, so a download the
        // manager no longer returns still leaves the list.
        DownloadActivity activity = callback.activity;
        BookmarkDbHelper dbHelper = new BookmarkDbHelper(activity);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The bounds check comes before the row is read, so a stale position changes nothing.
        if (position < callback.activity.listItems.size()) {
            // The same id keys both tables; -1 means no stored id, so nothing is deleted.
            int mediaId = callback.activity.listItems.get(position).type;
            if (mediaId != -1) {
                database.execSQL("DELETE FROM downloading WHERE id = \"" + mediaId + "\"");
            }
            int task = callback.activity.listItems.get(position).type;
            if (task != -1) {
                database.execSQL("DELETE FROM ids_table WHERE ids = \"" + task + "\"");
            }
            callback.activity.listItems.remove(position);
        }
        dbHelper.close();
        // Setting the adapter again before notifying rebinds the list to the shortened listItems.
        callback.activity.downloadList.setAdapter(callback.activity.listAdapter);
        callback.activity.listAdapter.notifyDataSetChanged();
        DownloadActivity.resizeListView(callback.activity.downloadList);
        // These checks are separate, so updateEmptyState runs twice when both lists are empty.
        if (callback.activity.listItems.size() == 0) {
            DownloadActivity.updateEmptyState(callback.activity);
        }
        if (callback.activity.downloadItems.size() == 0) {
            DownloadActivity.updateEmptyState(callback.activity);
        }
    }

    public DownloadRemoveCallback(DownloadActivity.ItemMenuListener callback, int position) {
        this.callback = callback;
        this.position = position;
    }
}
