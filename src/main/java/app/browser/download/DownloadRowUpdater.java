/*
 * Refreshes one download row from a lookup result. It sets the progress text from two formatted
 * sizes, a status label, the progress bar and the title, and it picks an icon by state. A
 * completed download is also recorded in DownloadDatabase: its id is inserted when absent and then
 * marked completed. A null result is only logged.
 */
package app.browser.download;

import android.view.View;

import app.browser.ui.HistoryItemViewHolder;
import app.browser.core.main.database.DownloadDatabase;
import app.browser.ui.util.FileUtils;

import com.renlario.web.browser.R;

import java.util.Objects;
import timber.log.Timber;

// Updates a download row from the fetched download
public final class DownloadRowUpdater implements b.a.b.m_2 {
    public final DownloadListAdapter adapter;
    public final HistoryItemViewHolder holder;

    @Override
    public final void a(Object object) {
        b.a.a.c info = (b.a.a.c) object;
        Objects.requireNonNull(adapter);
        if (info != null) {
            Timber.d("Result not null");
            b.a.a.t status = info.z();
            // Both sizes go into urlView and sizeView is blanked, so the row shows a single
            // combined size line.
            holder.urlView.setText(FileUtils.formatSize(info.C()) + " / " + FileUtils.formatSize(info.F()));
            holder.sizeView.setText("");
            String statusText;
            // DELETED and ADDED show "Unknown".
            switch (status) {
                case NONE:
                    statusText = "Not Queued";
                    break;
                case QUEUED:
                    statusText = "Waiting in Queue";
                    break;
                case DOWNLOADING:
                    statusText = "Downloading";
                    break;
                case PAUSED:
                    statusText = "Paused";
                    break;
                case COMPLETED:
                    statusText = "Done";
                    break;
                case CANCELLED:
                    statusText = "Canceled";
                    break;
                case FAILED:
                    statusText = "Error";
                    break;
                case REMOVED:
                    statusText = "Removed";
                    break;
                default:
                    statusText = "Unknown";
                    break;
            }
            holder.dateView.setText(statusText);
            // ProgressBar clamps the value from info.I() to the bar's own range.
            holder.progressBar.setProgress(info.I());
            holder.titleView.setText(holder.title);
            // Only queued, downloading, paused and failed change the icon; other states keep
            // whatever icon the row had.
            if (status == b.a.a.t.QUEUED || status == b.a.a.t.DOWNLOADING) {
                holder.spinner.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.download_pause_button);
            } else if (status == b.a.a.t.PAUSED) {
                holder.iconView.setImageResource(R.drawable.download_start_button);
            } else if (status == b.a.a.t.COMPLETED) {
                // A fresh DownloadDatabase is opened for each completed result and closed through
                // db.db. Repeated callbacks for the same download find the existing row, skip the
                // insert and only mark it completed again.
                DownloadDatabase db = new DownloadDatabase(adapter.activity.getApplicationContext());
                db.setWritable(true);
                if (!db.hasDownload(info.J())) {
                    db.insertDownload(info.J());
                }
                db.markCompleted(info.J());
                db.db.close();
            } else if (status == b.a.a.t.FAILED) {
                holder.iconView.setImageResource(R.drawable.download_start_button);
            }
        } else {
            Timber.d("Result is null");
        }
    }

    public DownloadRowUpdater(DownloadListAdapter adapter, HistoryItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
