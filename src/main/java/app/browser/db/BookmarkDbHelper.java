package app.browser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's one database and creates its tables: home tiles (bookDb), bookmarks, recent
 * searches, downloads in progress, finished download ids, tabs to restore and the page history.
 */
public class BookmarkDbHelper extends SQLiteOpenHelper {

    public BookmarkDbHelper(Context context) {
        super(context, "browser.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bookDb (title TEXT, URL TEXT, ordinal INTEGER)");
        // The home grid's add tile; saved tiles have no ordinal, so this one sorts after them.
        db.execSQL("INSERT INTO bookDb (title, URL, ordinal) VALUES (?, ?, ?)", new Object[]{"Add", "zzzzzzzzzzzzz", 1});
        db.execSQL("CREATE TABLE bookmarks (b_title TEXT, b_url TEXT)");
        db.execSQL("CREATE TABLE recent_table (recent_col TEXT)");
        // mime_type holds the time the download was added, so "mime_type desc" is newest first.
        db.execSQL("CREATE TABLE downloading (id INTEGER, d_URL TEXT, file_name TEXT, mime_type INTEGER)");
        db.execSQL("CREATE TABLE ids_table (ids INTEGER)");
        db.execSQL("CREATE TABLE saveRestoreTab (urlTab INTEGER)");
        db.execSQL("CREATE TABLE history (title TEXT, url TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
