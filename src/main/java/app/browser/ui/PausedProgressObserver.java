/*
 * Redraws a download notification in its paused state when it receives a b.a.a.c object. It shows
 * sizes from C() and F() as a slash-separated pair, Paused as the speed text and an empty time
 * left. It also shows the start icon and a determinate bar at I() out of 100.
 */
package app.browser.ui;

import android.view.View;

import app.browser.ui.util.FileUtils;

import com.renlario.web.browser.R;

import java.util.Objects;

public final class PausedProgressObserver implements b.a.b.m_2 {
    public final NotificationViews views;

    public PausedProgressObserver(NotificationViews views) {
        this.views = views;
    }

    @Override
    public final void a(Object downloadInfo) {
        b.a.a.c info = (b.a.a.c) downloadInfo;
        Objects.requireNonNull(views);
        if (info != null) {
            String progress = FileUtils.formatSize(info.C())
                    + " / "
                    + FileUtils.formatSize(info.F());
            views.setTextViewText(R.id.totalSiseN, progress);
            views.setTextViewText(R.id.networkSpeed, "Paused");
            views.setTextViewText(R.id.timeLeft, "");
            views.setImageViewResource(R.id.playN, R.drawable.download_start_button);
            int percent = info.I();
            views.setProgressBar(R.id.progressBarN, 100, percent, false);
            views.setViewVisibility(R.id.progressBarN, View.VISIBLE);
            views.builder.setOngoing(false);
            // Posting under the same notificationId replaces the existing notification rather than
            // adding a new one.
            views.notificationManager.notify(views.notificationId, views.builder.build());
        }
    }
}
