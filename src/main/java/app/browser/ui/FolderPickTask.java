/*
 * Chooses where a downloaded file goes. It uses the last persisted tree permission as the folder,
 * reuses a file with the same name there, or creates one with a MIME type from the browser's
 * file-type table. It then posts a DownloadStarter to the handler. With no persisted folder, it
 * opens the folder picker and stores the URL and name on the browser. Every path shuts the
 * executor down before returning.
 */
package app.browser.ui;

import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.renlario.web.browser.MainBrowser;

import java.util.concurrent.ExecutorService;

public final class FolderPickTask implements Runnable {

    public final MainBrowser browser;
    public final String fileName;
    public final ExecutorService executor;
    public final String url;
    public final Handler handler;

    @Override
    public final void run() {
        Uri treeUri = null;
        // The last persisted folder permission is used as the download folder
        for (UriPermission next : browser.getApplicationContext().getContentResolver().getPersistedUriPermissions()) {
            treeUri = next.getUri();
        }
        if (treeUri != null) {
            DocumentFile folder = DocumentFile.fromTreeUri(browser.getApplicationContext(), treeUri);
            Uri fileUri;
            // findFile matches by display name, so an existing file with this name becomes the
            // target instead of a second file being created.
            DocumentFile file = folder.findFile(fileName);
            if (file != null && file.exists()) {
                fileUri = file.getUri();
            } else {
                String[] mimeParts = browser.fileTypes.classifyFile(fileName);
                if (mimeParts != null) {
                    String type = mimeParts[1].toLowerCase();
                    String subtype = mimeParts[0].toLowerCase();
                    file = folder.createFile(type + "/" + subtype, fileName);
                } else {
                    file = folder.createFile("*/*", fileName);
                }
                // createFile returns null when it cannot create the file. The toast is posted
                // through the handler instead of being shown from this method's thread.
                if (file == null) {
                    this.handler.post(() -> Toast.makeText(browser, "Failed to create file please check your device storage space", Toast.LENGTH_SHORT).show());
                    this.executor.shutdown();
                    return;
                }
                fileUri = file.getUri();
            }
            // Posting the DownloadStarter through the handler runs its database and toast work on
            // the handler's thread.
            this.handler.post(new DownloadStarter(browser, url, fileUri, fileName));
            this.executor.shutdown();
            return;
        }
        // Request code 43 tags the folder-picker result. The URL and file name are kept on the
        // browser because this task ends without starting a download.
        browser.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 43);
        browser.pendingDownloadUrl = url;
        browser.pendingDownloadName = fileName;
        this.executor.shutdown();
    }

    public FolderPickTask(MainBrowser browser, String fileName, ExecutorService executorService, String url, Handler handler) {
        this.browser = browser;
        this.fileName = fileName;
        this.executor = executorService;
        this.url = url;
        this.handler = handler;
    }

}
