package app.browser.download;

import app.browser.ui.HistoryItemViewHolder;
import timber.log.Timber;

/**
 * Callback that executes when the downloader fetches download metadata.
 * Based on the current download state, it calls the matching download manager action.
 */
public final class DownloadActionCallback implements b.a.b.m_2 {

    // Download engine acting on the download
    public final b.a.a.f fetch;

    // ViewHolder representing the UI row for this download item
    public final HistoryItemViewHolder holder;

    @Override
    public final void a(Object object) {

        b.a.a.c info = (b.a.a.c) object;

        // Determine current status of the download
        b.a.a.t status = null;
        if (info != null) {
            status = info.z();
        }

        if (status != null) {
            Timber.d(" info not null");

            // Paused calls e(), downloading and queued call h(), failed calls l(); any other
            // state, or null info, only logs. holder.type is the id passed in each case.
            if (status.equals(b.a.a.t.PAUSED)) {
                fetch.e(holder.type);
                Timber.d("PAUSED");

            } else if (status.equals(b.a.a.t.DOWNLOADING)) {
                Timber.d("DOWNLOADING");
                fetch.h(holder.type);

            } else if (status.equals(b.a.a.t.FAILED)) {
                Timber.d("FAILED");
                fetch.l(holder.type);

            } else if (status.equals(b.a.a.t.QUEUED)) {
                // Queued items get the same action as downloading ones
                fetch.h(holder.type);
                Timber.d("QUEUE");
            }
        }

        // Logged for every result, including null ones.
        Timber.d(holder.title + " and task id is " + holder.type);
    }

    public DownloadActionCallback(b.a.a.f fetch, HistoryItemViewHolder holder) {
        this.fetch = fetch;
        this.holder = holder;
    }
}
