package app.browser.ui;

import timber.log.Timber;

/**
 * Reacts to the status read from a b.a.a.c by calling one of download's methods with downloadId:
 * PAUSED goes to e, DOWNLOADING and QUEUED both go to h, and FAILED goes to l.
 */
public final class DownloadStatusConsumer implements b.a.b.m_2 {
    public final b.a.a.f download;
    public final int downloadId;

    public DownloadStatusConsumer(final b.a.a.f download,
                                  final int downloadId) {
        this.download = download;
        this.downloadId = downloadId;
    }

    @Override
    public final void a(final Object value) {
        b.a.a.c info = (b.a.a.c) value;
        // A null info, or any status not listed below, leads to no call at all.
        if (info != null) {
            b.a.a.t status = info.z();
            Timber.d(" info not null");
            if (status.equals(b.a.a.t.PAUSED)) {
                download.e(downloadId);
            } else if (status.equals(b.a.a.t.DOWNLOADING)) {
                download.h(downloadId);
            } else if (status.equals(b.a.a.t.FAILED)) {
                download.l(downloadId);
            } else if (status.equals(b.a.a.t.QUEUED)) {
                download.h(downloadId);
            }
        }
    }
}
