package app.browser.download;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.renlario.web.browser.R;
import com.renlario.web.browser.utils.DownloadActivity;

/**
 * Runnable task that inflates the download layout
 * once download metadata is ready.
 */
public final class DownloadDialogRunnable implements Runnable {

    // Reference to the host DownloadActivity
    public final DownloadActivity activity;

    /**
     * Posted by DownloadIdsLoader after all lookups are issued; DownloadLayoutInitializer gets the
     * inflated view and wires it into the activity.
     */
    @Override
    public final void run() {

        // Inflate "download_content.xml" and hand the view
        // to a callback that initializes it
        new AsyncLayoutInflater(activity)
                .inflate(R.layout.download_content, null,
                        new DownloadLayoutInitializer(activity));
    }

    public DownloadDialogRunnable(DownloadActivity activity) {
        this.activity = activity;
    }
}
