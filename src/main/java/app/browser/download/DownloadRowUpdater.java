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
        // A null result leaves the row's previous text and icons unchanged.
        if (info != null) {
            Timber.d("Result not null");
            b.a.a.t status = info.z();
            holder.urlView.setText(FileUtils.formatSize(info.C()) + " / " + FileUtils.formatSize(info.F()));
            holder.sizeView.setText("");
            String statusText;
            // Labels follow the declaration order of b.a.a.t's constants; reordering them changes
            // the text, and any ordinal above 7 shows "Unknown".
            switch (status.ordinal()) {
                case 0:
                    statusText = "Not Queued";
                    break;
                case 1:
                    statusText = "Waiting in Queue";
                    break;
                case 2:
                    statusText = "Downloading";
                    break;
                case 3:
                    statusText = "Paused";
                    break;
                case 4:
                    statusText = "Done";
                    break;
                case 5:
                    statusText = "Canceled";
                    break;
                case 6:
                    statusText = "Error";
                    break;
                case 7:
                    statusText = "Removed";
                    break;
                default:
                    statusText = "Unknown";
                    break;
            }
            holder.dateView.setText(statusText);
            holder.progressBar.setProgress(info.I());
            holder.titleView.setText(holder.title);
            int ordinal = status.ordinal();
            // Only ordinals 1, 2, 3 and 6 change the icon; other states keep whatever icon the row
            // had.
            if (ordinal == 1 || ordinal == 2) {
                holder.spinner.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.download_pause_button);
            } else if (ordinal == 3) {
                holder.iconView.setImageResource(R.drawable.download_start_button);
            } else if (ordinal == 4) {
                // A done download is recorded in DownloadDatabase: the id is added first when
                // absent, then marked completed; this runs on every bind of a done row.
                DownloadDatabase db = new DownloadDatabase(adapter.activity.getApplicationContext());
                db.setWritable(true);
                if (!db.hasDownload(info.J())) {
                    db.insertDownload(info.J());
                }
                db.markCompleted(info.J());
                db.db.close();
            } else if (ordinal == 6) {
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
