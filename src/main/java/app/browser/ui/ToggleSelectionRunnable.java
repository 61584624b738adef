/*
 * Flips one history entry's selection together with the entries that follow it, up to the next
 * entry whose url is empty or the end of the list. The new state comes from the tapped position's
 * flag in adapter.selectedItems. That same value is written to each entry, and their urls are
 * added to or removed from selectedUrls. The list refresh is then posted through handler.
 */
package app.browser.ui;

import android.os.Handler;

public final class ToggleSelectionRunnable implements Runnable {
    public final HistoryCallback holder;
    public final int position;
    public final Handler handler;

    public ToggleSelectionRunnable(final HistoryCallback holder,
                                   final int position,
                                   final Handler handler) {
        this.holder = holder;
        this.position = position;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (!holder.activity.adapter.selectedItems.get(position, false)) {
            int value = position + 1;
            holder.activity.adapter.selectedItems.put(position, true);
            holder.activity.selectedUrls.add(holder.activity.historyItems.get(position).url);

            // Example: for entries "", a, b, "" with position 0 unselected, index 0 is set, then 1
            // and 2, and the loop stops at 3.
            while (value <= holder.activity.historyItems.size() - 1) {
                if (holder.activity.historyItems.get(value).url.equals(""))
                    break;

                holder.activity.adapter.selectedItems.put(value, true);
                holder.activity.selectedUrls.add(holder.activity.historyItems.get(value).url);
                value++;
            }
        } else {
            int value = position + 1;
            holder.activity.adapter.selectedItems.put(position, false);
            holder.activity.selectedUrls.remove(holder.activity.historyItems.get(position).url);

            while (value <= holder.activity.historyItems.size() - 1) {
                if (holder.activity.historyItems.get(value).url.equals(""))
                    break;

                holder.activity.adapter.selectedItems.put(value, false);
                holder.activity.selectedUrls.remove(holder.activity.historyItems.get(value).url);
                value++;
            }
        }

        handler.post(new RefreshListRunnable(holder));
    }
}
