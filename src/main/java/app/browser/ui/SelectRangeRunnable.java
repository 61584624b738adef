/*
 * Toggles the selection of a whole group of history entries, where a group is a run of entries
 * between entries whose url is empty. It updates adapter.selectedItems and selectedUrls directly,
 * then posts NotifyDataRunnable through handler so the refresh runs on that handler's thread. Only
 * positions[0] is read.
 */
package app.browser.ui;

import android.os.Handler;

import app.browser.model.HistoryVisit;

import com.renlario.web.browser.HistoryActivity;

import java.util.List;
import timber.log.Timber;

public final class SelectRangeRunnable implements Runnable {
    public final HistoryClickListener historyHolder;
    public final int[] positions;
    public final Handler handler;

    public SelectRangeRunnable(final HistoryClickListener historyHolder,
                               final int[] positions,
                               final Handler handler) {
        this.historyHolder = historyHolder;
        this.positions = positions;
        this.handler = handler;
    }

    @Override
    public final void run() {
        int initial;
        boolean selected = false;
        final List<HistoryVisit> items
                = historyHolder.activity.historyItems;
        // A non-empty entry past index 0 takes the walk-back path. An entry with an empty url, or
        // index 0, takes the direct path; for an empty url the loop below stops at once and only
        // the refresh is posted.
        if (!items.get(positions[0]).url.equals("")
                && positions[0] != 0) {
            HistoryActivity activity = historyHolder.activity;
            initial = positions[0];
            // walk up to the nearest entry with an empty url, or to the top
            while (true) {
                if (initial <= 0) {
                    initial = 0;
                    break;
                }
                if (activity.historyItems.get(initial).url.equals("")) {
                    break;
                }
                initial--;
            }
            // The empty-url entry above the group holds the group's flag, and its flipped value
            // becomes the new state for every entry in the group.
            selected = !historyHolder.activity.adapter.selectedItems.get(initial, false);

            if (initial != 0) {
                historyHolder.activity.adapter.selectedItems.put(initial, selected);
                historyHolder.activity.selectedUrls.add(
                        historyHolder.activity.historyItems.get(initial).url);
                // Stepping past the empty-url entry starts the run at the group's first real
                // entry. Example: for entries "", a, b, "", c, d and positions[0] = 5, the walk
                // stops at 3, index 3 gets the new flag, and the loop below marks 4 and 5.
                initial++;
            }

            Timber.d("reducing");
        } else {
            Timber.d("Direct");
            initial = positions[0];
            if (!historyHolder.activity.adapter.selectedItems.get(initial, false))
                selected = true;
        }

        // The run ends at the next empty-url entry or at the end of the list.
        while (initial < historyHolder.activity.historyItems.size()
                && !historyHolder.activity.historyItems.get(initial).url.equals("")) {
            historyHolder.activity.adapter.selectedItems.put(initial, selected);
            if (selected) historyHolder.activity.selectedUrls.add(historyHolder.activity.historyItems.get(initial).url);
            else historyHolder.activity.selectedUrls.remove(historyHolder.activity.historyItems.get(initial).url);
            initial++;
        }

        handler.post(new NotifyDataRunnable(historyHolder));
    }
}
