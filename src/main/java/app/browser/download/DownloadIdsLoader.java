package app.browser.download;

import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;

import app.browser.db.BookmarkDbHelper;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.utils.DownloadActivity;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

/**
 * Background worker that reads download IDs from the database,
 * then retrieves download metadata from the download manager.
 */
public final class DownloadIdsLoader implements Runnable {
    public final DownloadActivity activity; // Reference to the DownloadActivity
    public final Handler handler; // Handler that receives the follow-up task

    /**
     * Does the database and download lookups here, then posts the layout step to the handler.
     */
    @Override
    public final void run() {
        Context context = activity.getApplicationContext();

        // Open the database helper for read/write access
        BookmarkDbHelper dbHelper = new BookmarkDbHelper(context);

        // Lazy-load shared preferences on first use
        if (activity.defaultPrefs == null) {
            activity.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Temporary list to hold download IDs
        ArrayList<Integer> ids = new ArrayList<>();

        // Query the IDs stored in "ids_table" that represent download task IDs
        Cursor cursor = db.query(
                "ids_table",
                new String[]{"ids"},   // select "ids" column
                null, null, null, null, null
        );

        // Iterate over result set and collect all download IDs
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ids.add(cursor.getInt(0)); // Read first column (ids)
            cursor.moveToNext();
        }
        cursor.close(); // Clean up cursor resources

        // Both branches below read this shared list, not the local one.
        MainBrowser.bookmarkIds = ids; // Save IDs globally for other components
        dbHelper.close();

        // Android 10 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Replace the download manager instance if needed
            if (activity.fetch.f()) {
                activity.fetch = b.a.a.f.a_4.a();
            }

            // Retrieve persisted URI permissions
            List<UriPermission> list =
                    activity.getApplicationContext().getContentResolver()
                            .getPersistedUriPermissions();

            // With several persisted grants the last one wins; with none, treeUri keeps its
            // previous value.
            for (UriPermission permission : list) {
                Timber.d("%s ne", permission.getUri().toString());
                activity.treeUri = permission.getUri(); // Save granted URI
            }

            // Prepare a list to hold the download entries
            activity.downloadEntries = new ArrayList<>();

            // For each stored download ID, request its download metadata
            for (int i = 0; i < MainBrowser.bookmarkIds.size(); i++) {
                // The list was reset just above, so each non-null result is appended to a fresh
                // list; null results are skipped.
                activity.fetch.i(MainBrowser.bookmarkIds.get(i), new DownloadEntryCollector(activity));
            }

        } else {
            // Below Android 10
            if (activity.fetch.f()) {
                activity.fetch = b.a.a.f.a_4.a();
            }

            // Prepare a list to hold the download entries
            activity.legacyEntries = new ArrayList<>();

            // Same lookup below Android 10, collecting into legacyEntries instead.
            for (int i = 0; i < MainBrowser.bookmarkIds.size(); i++) {
                activity.fetch.i(MainBrowser.bookmarkIds.get(i), new LegacyEntryCollector(activity));
            }
        }

        // Inflate the download layout on the handler's thread
        handler.post(new DownloadDialogRunnable(activity));
    }

    public DownloadIdsLoader(DownloadActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
}
