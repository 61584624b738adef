/*
 * Handles a click on a row by calling the activity's showItemMenu with this row's position and its
 * delete icon view. The position is fixed when the listener is built, so it is the row's index at
 * bind time.
 */
package app.browser.download;

import android.view.View;

import app.browser.ui.HistoryItemViewHolder;

// Listener for view click in downloadListAdapter
public final class DownloadItemClickListener implements View.OnClickListener {
    public final DownloadListAdapter adapter;
    public final int position;
    public final HistoryItemViewHolder holder;

    @Override
    public final void onClick(View v) {
        adapter.activity.showItemMenu(position, holder.deleteIconView);
    }

    public DownloadItemClickListener(DownloadListAdapter adapter, int position, HistoryItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }
}
