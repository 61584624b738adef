/*
 * Refreshes the history list after a selection change and puts the activity into selection mode.
 * It notifies the adapter, starts an action mode only when none is active, updates the selection
 * title and sets the selecting flag.
 */
package app.browser.ui;

import com.renlario.web.browser.HistoryActivity;

public class NotifyDataRunnable implements Runnable {
    public final HistoryClickListener holder;

    public NotifyDataRunnable(HistoryClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.adapter.notifyDataSetChanged();
        HistoryActivity activity = holder.activity;
        // Checking for an existing action mode keeps repeated runs from starting a second one.
        if (activity.actionMode == null) {
            activity.actionMode = activity.startSelectionMode(activity.actionModeCallback);
        }
        HistoryActivity.updateSelectionTitle(holder.activity);
        holder.activity.isSelecting = true;
    }
}
