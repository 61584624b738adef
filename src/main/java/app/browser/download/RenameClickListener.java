/*
 * Renames a downloaded file to the text in nameInput. After the name is checked, the dialog is
 * dismissed and the rename runs in one of two ways. On Android 10 and later, progressView is shown
 * and the work goes to a FileRenameTask on a single-thread executor, together with a main-looper
 * Handler. On older versions, the file is renamed directly on the calling thread. The new name is
 * then recorded in fileNamePreferences, the file is rescanned and its entry in downloadItems is
 * swapped.
 */
package app.browser.download;

import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renlario.web.browser.utils.DownloadActivity;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.browser.ui.util.FileUtils;
import app.browser.model.DownloadItem;
import app.browser.core.main.MediaScanListener;
import androidx.appcompat.app.AlertDialog;
import timber.log.Timber;

public class RenameClickListener implements View.OnClickListener {
    public final DownloadActivity activity;
    public final EditText nameInput;
    public final DownloadItem item;
    public final AlertDialog dialog;

    public RenameClickListener(DownloadActivity activity, EditText nameInput, DownloadItem item, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String newName = nameInput.getText().toString();
        // An empty name is refused, and a name of one or two characters is refused as too short:
        // "ab" fails and "abc" passes. In both cases the dialog stays open.
        if (newName != null && !newName.equals("")) {
            if (newName.length() < 3) {
                Toast.makeText(activity, "Name is too shot", Toast.LENGTH_SHORT).show();
            } else {
                Timber.d(new StringBuilder("Uri before name changes = ").append(this.item.uri).toString());
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.progressView.setVisibility(View.VISIBLE);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // The Handler is bound to the main looper, so anything posted to it runs on
                    // the UI thread even when posted from the executor's thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(new FileRenameTask(this,newName,item,handler,executor));
                } else {
                    // If item.uri is null or names no existing file, the click ends here with the
                    // dialog already closed and no message shown.
                    if (this.item.uri != null) {
                        File inputFile = new File(item.uri);
                        if (inputFile.exists()) {
                            // The target is always the public Downloads folder, whatever folder
                            // the file was in. The typed name is used exactly as given, with no
                            // extension added.
                            File destinationFileFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            File outputFile = new File(destinationFileFolder, newName);
                            if (outputFile.exists()) {
                                Toast.makeText(activity, "File with the same name already exist", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (inputFile.renameTo(new File(destinationFileFolder, newName))) {
                                File newFile = new File(destinationFileFolder, newName);
                                // Slashes are removed from item.key to form the preference key:
                                // "/dl/42" becomes "dl42", which then maps to the new name.
                                String pattern = item.key;
                                pattern = pattern.replace("/","");
                                activity.fileNamePreferences.edit().putString(pattern,newName).apply();
                                Timber.d("%s Second",inputFile.getName());
                                if (newFile.exists()) {
                                    Objects.requireNonNull(activity);
                                    // Scans the new path so the media store learns about the
                                    // renamed file.
                                    MediaScannerConnection.scanFile(activity, new String[]{newFile.toString()}, null, MediaScanListener.INSTANCE);
                                    activity.downloadItems.remove(item);
                                    // The old entry is replaced, not edited. Type, key and filePath
                                    // are carried over, so the stored preference key still matches
                                    // the new entry.
                                    activity.downloadItems.add(new DownloadItem(newFile.getName(), FileUtils.formatSize(newFile.length()), newFile.lastModified(), -1, item.fileType, item.key, newFile.getAbsolutePath(), item.filePath));
                                    activity.refreshList();
                                    activity.taskAdapter.notifyDataSetChanged();
                                    Toast.makeText(activity, "File renamed successfully", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "Failed to rename the file", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        } else {
            Toast.makeText(activity, "Name cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }
}
