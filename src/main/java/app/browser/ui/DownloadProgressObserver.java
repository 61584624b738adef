/*
 * Redraws a download notification in its running state each time it receives a b.a.a.c object.
 * Sizes from C() and F() become a slash-separated pair, and the speed text fixed at construction
 * is shown. The button shows the pause icon, and the notification is posted again under the same
 * id, so it replaces the earlier one.
 */
package app.browser.ui;

import android.view.View;

import app.browser.ui.util.FileUtils;

import com.renlario.web.browser.R;

import java.util.Objects;

public final class DownloadProgressObserver implements b.a.b.m_2 {
    public final NotificationViews views;
    public final String networkSpeed;

    public DownloadProgressObserver(NotificationViews views, String networkSpeed) {
        this.views = views;
        this.networkSpeed = networkSpeed;
    }

    @Override
    public final void a(Object downloadInfo) {
        String speed = this.networkSpeed;
        b.a.a.c info = (b.a.a.c) downloadInfo;
        Objects.requireNonNull(views);
        if (info != null) {
            String progressText = FileUtils.formatSize(info.C())
                    + " / "
                    + FileUtils.formatSize(info.F());
            views.setTextViewText(R.id.totalSiseN, progressText);
            views.setTextViewText(R.id.networkSpeed, speed);
            views.setTextViewText(R.id.timeLeft, "");
            views.setImageViewResource(R.id.playN, R.drawable.download_pause_button);
            int percent = info.I();
            // nothing downloaded yet: show an indeterminate bar
            if (info.C() <= 0L) {
                // For example, a C() of 0 shows an indeterminate bar, while any positive value
                // shows I() against a maximum of 100.
                views.setProgressBar(R.id.progressBarN, 100, 0, true);
            } else {
                views.setProgressBar(R.id.progressBarN, 100, percent, false);
            }
            // The bar's max is 100, so the percent is used directly.
            views.setViewVisibility(R.id.progressBarN, View.VISIBLE);
            // The notification is left not ongoing even while the download runs, so it can be
            // dismissed.
            views.builder.setOngoing(false);
            views.notificationManager.notify(views.notificationId, views.builder.build());
        }
    }
}
