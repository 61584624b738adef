/*
 * Puts a download notification into its finished state when handed a non-null b.a.a.c, then
 * reposts it under the same id; a null value leaves the notification untouched.
 */
package app.browser.ui;

import android.view.View;

import app.browser.ui.util.FileUtils;

import com.renlario.web.browser.R;

public final class CompletedNotificationUpdater implements b.a.b.m_2 {
    public final NotificationViews views;

    public CompletedNotificationUpdater(final NotificationViews views) {
        this.views = views;
    }

    @Override
    public final void a(final Object value) {
        b.a.a.c download = (b.a.a.c) value;
        if (download != null) {
            views.setTextViewText(R.id.totalSiseN, FileUtils.formatSize(download.C()));
            views.setTextViewText(R.id.networkSpeed, "Completed");
            views.setTextViewText(R.id.timeLeft, "");
            // The bar is filled to 100 before it is hidden, so it reads as full if it is made
            // visible again.
            views.setProgressBar(R.id.progressBarN, 100, 100, false);
            views.setViewVisibility(R.id.progressBarN, View.GONE);
            views.setImageViewResource(R.id.playN, R.drawable.ic_check_black_24dp);
            // clear the ongoing (2) and only-alert-once (8) notification flags
            views.builder.setOngoing(false);
            views.builder.setOnlyAlertOnce(false);
            views.builder.setSmallIcon(R.drawable.ic_check_black_24dp);
            // Posting with the same notificationId replaces the earlier notification instead of
            // adding a second one.
            views.notificationManager.notify(views.notificationId, views.builder.build());
        }
    }
}
