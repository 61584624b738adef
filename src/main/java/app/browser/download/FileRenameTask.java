package app.browser.download;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;

import app.browser.model.DownloadItem;
import app.browser.ui.util.FileUtils;

import androidx.documentfile.provider.DocumentFile;

import com.renlario.web.browser.utils.DownloadActivity;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import timber.log.Timber;

/**
 * Background task responsible for performing the actual file rename operation.
 * Executes on a worker thread and posts the result back to a Handler.
 */
public final class FileRenameTask implements Runnable {
    public final RenameClickListener controller;
    public final String newName;
    public final DownloadItem item;
    public final Handler handler;
    public final ExecutorService executor;

    @Override
    public final void run() {

        // A null controller throws here, before any result is posted.
        Objects.requireNonNull(controller); // defensive null-check

        boolean error;        // True if rename operation failed
        String toastMessage;  // Message displayed on the UI after rename completes
        Uri newUri = null;    // The renamed document, whose id may differ from the old one

        // Any exception in this block is reported as an error toast rather than thrown.
        try {
            // Document tree of the granted folder
            DocumentFile tree = DocumentFile.fromTreeUri(
                    controller.activity.getApplicationContext(),
                    controller.activity.treeUri
            );

            // If the renamed file does NOT already exist, proceed
            if (tree.findFile(newName) == null) {

                newUri = DocumentsContract.renameDocument(
                        controller.activity.getContentResolver(),
                        Uri.parse(item.uri),
                        newName
                );

                Timber.d("Uri after name changes = " + newUri.toString());

                error = false;
                toastMessage = "File renamed successfully";
            } else {
                // File already exists → cancel and notify UI
                error = true;
                toastMessage = "File with the same name already exist";
            }

        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("Error renaming file");
            error = true;
            toastMessage = "Error renaming the file";
        }

        // If rename succeeded, update the local download list with the new file name
        if (!error) {
            // Query the renamed document; the cursor is closed on every path, also when it has no
            // row or a read throws
            try (Cursor cursor = controller.activity.getContentResolver().query(
                        newUri,
                        DownloadActivity.PROJECTION,
                        null, null, null
                )) {

                // Columns are read by index and must follow DownloadActivity.PROJECTION's order: 2
                // is the name, 3 the size.
                if (cursor != null && cursor.moveToFirst()) {

                    // Replacement for item with updated metadata from the query; it takes the new
                    // uri and keeps the item's path and type.
                    DownloadItem renamed = new DownloadItem(
                            cursor.getString(2),                     // Name
                            FileUtils.formatSize(cursor.getLong(3)), // Size formatted
                            cursor.getLong(1),
                            (int) cursor.getLong(0),
                            item.fileType,
                            "",
                            newUri.toString(),
                            item.filePath
                    );

                    Timber.d(newUri + " name = " + cursor.getString(2));

                    // The shared list is changed on the main thread, before the result posted
                    // below. remove() matches by equals, so the old entry disappears only if it
                    // equals item.
                    handler.post(() -> {
                        controller.activity.downloadItems.remove(item);
                        controller.activity.downloadItems.add(renamed);
                        controller.activity.refreshList(); // Refresh UI
                    });
                }
            } catch (Exception e) {
                Timber.d("File not found");
            }
        }

        // Post final result back to UI thread using the provided handler
        handler.post(new RenameResultTask(controller, error, toastMessage, executor));
    }

    public FileRenameTask(RenameClickListener controller,
                          String newName,
                          DownloadItem item,
                          Handler handler,
                          ExecutorService executor) {

        this.controller = controller;
        this.newName = newName;
        this.item = item;
        this.handler = handler;
        this.executor = executor;
    }
}
