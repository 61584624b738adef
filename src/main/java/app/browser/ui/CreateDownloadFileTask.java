/*
 * Runs as the background step of a download. It makes sure a file with the given name exists in
 * the public Downloads folder, then posts a StartDownloadRunnable through the handler to carry out
 * the transfer. If the file cannot be created, it posts an error toast and shuts the executor down
 * instead.
 */
package app.browser.ui;

import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.renlario.web.browser.MainBrowser;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

public final class CreateDownloadFileTask implements Runnable {
    public final MainBrowser browser;
    public final String fileName;
    public final ExecutorService executor;
    public final Handler handler;
    public final String url;

    public CreateDownloadFileTask(MainBrowser browser, String fileName, ExecutorService executor, Handler handler, String url) {
        this.browser = browser;
        this.fileName = fileName;
        this.executor = executor;
        this.handler = handler;
        this.url = url;
    }

    @Override
    public final void run() {
        MainBrowser context = this.browser;
        String filename = this.fileName;

        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File outputFile = new File(downloadDir, filename);
        // An existing file with the same name is reused as it is, not replaced or renamed.
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (IOException e) {
                // The toast goes through the handler rather than being shown from this worker
                // thread, and the executor is shut down so it accepts no further tasks.
                handler.post(() -> Toast.makeText(context, "Failed to create file please check your device storage space", Toast.LENGTH_SHORT).show());
                executor.shutdown();
                e.printStackTrace();
                return;
            }
        }
        handler.post(new StartDownloadRunnable(context, url, outputFile, filename));
    }
}
