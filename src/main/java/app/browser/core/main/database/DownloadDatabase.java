/*
 * Wraps the SQLite database of BookmarkDbHelper across six tables: home tiles, bookmarks, finished
 * download ids, downloads in progress, saved tabs and history. Each list read runs one query,
 * builds a model object per row in projection order and closes the cursor. The existence checks
 * share count, which passes the value as a bound argument. db stays null until setWritable runs,
 * so that call must come before any method here.
 */
package app.browser.core.main.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import app.browser.db.BookmarkDbHelper;
import app.browser.model.BookmarkEntry;
import app.browser.model.HomeTile;
import app.browser.model.HistoryVisit;
import app.browser.ui.HistoryItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's tables. Callers open it with setWritable(true), use the methods or
 * `db` directly, and close it with helper.close().
 */
public class DownloadDatabase {

    public final Context context;
    public BookmarkDbHelper helper;
    public SQLiteDatabase db;

    public DownloadDatabase(Context context) {
        this.context = context;
        helper = new BookmarkDbHelper(context);
    }

    /**
     * With false, db comes from getReadableDatabase. Callers that insert or delete need true.
     */
    public void setWritable(boolean writable) {
        db = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }

    /** Home tiles (bookDb), the add tile last. */
    public List<HomeTile> getHomeTiles() {
        List<HomeTile> items = new ArrayList<>();
        // Rows are sorted by ordinal, and rowid breaks ties, so tiles with equal ordinals keep
        // their insertion order.
        Cursor cursor = db.query("bookDb", new String[]{"title", "URL"}, null, null, null, null, "ordinal, rowid");
        while (cursor.moveToNext()) {
            items.add(new HomeTile(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return items;
    }

    public boolean containsUrl(String url) {
        return count("bookDb", "URL", url) > 0;
    }

    public void removeUrl(String url) {
        // Every row with this URL is deleted, duplicates included.
        db.delete("bookDb", "URL = ?", new String[]{url});
    }

    /** Bookmarks list (bookmarks). */
    public List<BookmarkEntry> getBookmarks() {
        List<BookmarkEntry> items = new ArrayList<>();
        // With no ORDER BY, the row order is left to SQLite.
        Cursor cursor = db.query("bookmarks", new String[]{"b_title", "b_url"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            items.add(new BookmarkEntry(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return items;
    }

    public boolean isBookmarked(String url) {
        return count("bookmarks", "b_url", url) > 0;
    }

    public void removeBookmark(String url) {
        db.delete("bookmarks", "b_url = ?", new String[]{url});
    }

    /** Ids of the finished downloads (ids_table). */
    public List<Integer> getDownloadIds() {
        List<Integer> ids = new ArrayList<>();
        Cursor cursor = db.query("ids_table", new String[]{"ids"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }

    public boolean hasDownload(int id) {
        return count("ids_table", "ids", String.valueOf(id)) > 0;
    }

    public void insertDownload(int id) {
        ContentValues values = new ContentValues();
        values.put("ids", id);
        // No duplicate check is made. A caller that wants unique ids checks hasDownload first.
        db.insert("ids_table", null, values);
    }

    /** Downloads in progress (downloading), in the order of the "sort" preference. */
    public List<HistoryItemViewHolder> getDownloadItems() {
        // The preference string is placed as-is into ORDER BY, so it must be a valid clause for
        // this table. The default sorts by mime_type, descending.
        String order = PreferenceManager.getDefaultSharedPreferences(context).getString("sort", "mime_type desc");
        List<HistoryItemViewHolder> items = new ArrayList<>();
        Cursor cursor = db.query("downloading", new String[]{"id", "d_URL", "file_name", "mime_type"}, null, null, null, null, order);
        while (cursor.moveToNext()) {
            HistoryItemViewHolder item = new HistoryItemViewHolder();
            // The holder's fields are reused: type takes the id, url the d_URL, title the file
            // name, and timestamp the mime_type column read as a long.
            item.type = cursor.getInt(0);
            item.url = cursor.getString(1);
            item.title = cursor.getString(2);
            item.timestamp = cursor.getLong(3);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public boolean exists(int id) {
        return count("downloading", "id", String.valueOf(id)) > 0;
    }

    public void delete(int id) {
        db.delete("downloading", "id = ?", new String[]{String.valueOf(id)});
    }

    /** A finished download leaves the in-progress list; its id stays in ids_table. */
    public void markCompleted(int id) {
        delete(id);
    }

    /** Tab no longer to be restored (saveRestoreTab). */
    public void deleteTab(int id) {
        // The id is matched as text against the urlTab column.
        db.delete("saveRestoreTab", "urlTab = ?", new String[]{String.valueOf(id)});
    }

    /** Visited pages (history), newest first. */
    public List<HistoryVisit> readAll() {
        List<HistoryVisit> items = new ArrayList<>();
        // Sorting by time DESC puts the newest visits first.
        Cursor cursor = db.query("history", new String[]{"title", "url", "time"}, null, null, null, null, "time DESC");
        while (cursor.moveToNext()) {
            items.add(new HistoryVisit(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
        }
        cursor.close();
        return items;
    }

    private long count(String table, String column, String value) {
        // count(*) always yields exactly one row, so moveToFirst succeeds even when nothing
        // matches. For example, containsUrl on an absent URL reads 0 and returns false.
        Cursor cursor = db.query(table, new String[]{"count(*)"}, column + " = ?", new String[]{value}, null, null, null);
        cursor.moveToFirst();
        long n = cursor.getLong(0);
        cursor.close();
        return n;
    }
}
