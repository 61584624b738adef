package app.browser.ui;

import com.renlario.web.browser.HistoryActivity;

/**
 * Posted after a day row was flipped (ToggleSelectionRunnable): refreshes the list and shows the
 * selection action mode with its count, as NotifyDataRunnable does for the header.
 */
public class RefreshListRunnable implements Runnable {
    public final HistoryCallback callback;

    public RefreshListRunnable(HistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HistoryActivity activity = callback.activity;
        activity.adapter.notifyDataSetChanged();
        if (activity.actionMode == null) {
            activity.actionMode = activity.startSelectionMode(activity.actionModeCallback);
        }
        HistoryActivity.updateSelectionTitle(activity);
        activity.isSelecting = true;
    }
}
