/*
 * Redraws a download notification as in progress each time it receives a non-null b.a.a.c. Sizes,
 * bar, file name and a pause icon are written through NotificationViews. The notification is then
 * rebuilt and reposted under the same id, so it replaces the previous one; a null value is
 * ignored.
 */
package app.browser.ui;

import android.net.Uri;
import android.view.View;

import androidx.core.app.NotificationCompat;

import app.browser.ui.util.FileUtils;

import com.renlario.web.browser.R;

public final class ProgressUpdateConsumer implements b.a.b.m_2 {
    public final NotificationViews views;

    public ProgressUpdateConsumer(final NotificationViews views) {
        this.views = views;
    }

    @Override
    public final void a(final Object value) {
        b.a.a.c download = (b.a.a.c) value;
        if (download != null) {
            String sizeText = FileUtils.formatSize(download.C()) + " / " + FileUtils.formatSize(download.F());
            int progress = download.I();
            // When C() is zero or negative the bar is put in indeterminate mode, so the I() value
            // is shown only once C() is positive.
            if (download.C() <= 0L) {
                views.setProgressBar(R.id.progressBarN, 100, 0, true);
            } else {
                views.setProgressBar(R.id.progressBarN, 100, progress, false);
            }
            views.setViewVisibility(R.id.progressBarN, View.VISIBLE);
            views.setTextViewText(R.id.timeLeft, "");
            views.setTextViewText(R.id.networkSpeed, "Waiting...");
            views.setTextViewText(R.id.timeLeft, "");
            // The name is the last path segment of L() parsed as a Uri, so for
            // .../files/report.pdf it is report.pdf.
            views.setTextViewText(R.id.fileNameN, Uri.parse(download.L()).getLastPathSegment());
            views.setTextViewText(R.id.totalSiseN, sizeText);
            views.setImageViewResource(R.id.playN, R.drawable.download_pause_button);
            NotificationCompat.Builder builder = views.builder;
            builder.setSmallIcon(R.drawable.icon_download);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // set the ongoing (2) and only-alert-once (8) notification flags
            builder.setOngoing(true);
            builder.setOnlyAlertOnce(true);
            views.notificationManager.notify(views.notificationId, views.builder.build());
        }
    }
}
