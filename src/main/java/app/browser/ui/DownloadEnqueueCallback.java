/*
 * Callback that records an enqueued download in the DownloadDatabase and refreshes the browser's
 * download list. It opens the database writable and replaces any row with the same id. It inserts
 * a new row only when the file name is not blank. It then reloads activity.downloadItems, closes
 * the helper and shows a toast.
 */
package app.browser.ui;

import android.content.ContentValues;
import android.widget.Toast;

import app.browser.core.main.database.DownloadDatabase;

import com.renlario.web.browser.MainBrowser;

import java.util.Objects;

public final class DownloadEnqueueCallback implements b.a.b.n_2 {

    public final MainBrowser activity;
    public final b.a.a.r downloadRecord;
    public final String url;
    public final String fileName;

    public DownloadEnqueueCallback(MainBrowser activity, b.a.a.r downloadRecord, String url, String fileName) {
        this.activity = activity;
        this.downloadRecord = downloadRecord;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void a(Object record) {
        b.a.a.r downloadRecord = this.downloadRecord;

        Objects.requireNonNull(activity);
        int id = downloadRecord.l_3;

        DownloadDatabase entry = new DownloadDatabase(activity.getApplicationContext());
        entry.setWritable(true);

        // Deleting an existing row first keeps the insert below from leaving two rows for one id.
        // With a blank name, the old row is removed and nothing replaces it.
        if (entry.exists(id)) {
            entry.delete(id);
        }

        long currentTimeMillis = System.currentTimeMillis();
        String url_column = "d_URL";
        if (!fileName.trim().isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(url_column, url);
            values.put("id", Integer.valueOf(id));
            values.put("file_name", fileName);
            values.put("mime_type", Long.valueOf(currentTimeMillis));
            entry.db.insert("downloading", null, values);
        }

        activity.preferences.getString("sort", "mime_type desc");
        // Reloaded after the insert, so the list includes the new entry.
        activity.downloadItems = entry.getDownloadItems();

        entry.helper.close();
        Toast.makeText(activity, "Download task added", Toast.LENGTH_LONG).show();
    }
}
