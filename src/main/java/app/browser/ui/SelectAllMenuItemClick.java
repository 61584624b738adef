/*
 * Select-all item of the history action mode, flipping owner.allSelected on each click. Moving
 * into the all-selected state shows the check icon and starts HistorySelectionTask in mode 0.
 * Moving out shows the unchecked icon and starts it in mode 1, over the same activity data.
 */
package app.browser.ui;

import android.view.MenuItem;

import app.selection.HistorySelectionTask;

import com.renlario.web.browser.HistoryActivity;
import com.renlario.web.browser.R;

public final class SelectAllMenuItemClick implements MenuItem.OnMenuItemClickListener {
    public final HistoryActivity.SelectionCallback owner;

    public SelectAllMenuItemClick(final HistoryActivity.SelectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (owner.allSelected) {
            owner.selectAllItem.setIcon(R.drawable.ic_unchecked);
            new HistorySelectionTask(owner.historyActivity.historyItems,
                    owner.historyActivity.adapter,
                    owner.historyActivity.selectedUrls, 1,
                    owner.historyActivity.actionMode,
                    owner.historyActivity.recyclerView).execute();

            owner.allSelected = false;
        } else {
            owner.allSelected = true;
            owner.selectAllItem.setIcon(R.drawable.ic_check_circle);
            new HistorySelectionTask(owner.historyActivity.historyItems,
                    owner.historyActivity.adapter,
                    owner.historyActivity.selectedUrls, 0,
                    owner.historyActivity.actionMode,
                    owner.historyActivity.recyclerView).execute();
        }

        // Returning false lets the menu system go on with its normal handling of this item.
        return false;
    }
}
