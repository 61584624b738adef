package app.browser.core.main;

import android.media.MediaScannerConnection;
import android.net.Uri;

import timber.log.Timber;

/**
 * Shared listener for files handed to the media scanner; it only logs the result.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanListener INSTANCE = new MediaScanListener();

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Timber.d("Scanned %s: %s", path, uri);
    }
}
