/*
 * Handles the answer from the delete-confirmation dialog in the history screen's selection mode.
 * On result 1 it starts a HistorySelectionTask in mode 2 over the activity's items, adapter,
 * selected urls, action mode and recycler view. It then updates the empty state and shows a toast;
 * any other result does nothing.
 */
package app.browser.ui;

import android.view.View;
import android.widget.Toast;

import app.browser.ui2.EditDialog;
import app.selection.HistorySelectionTask;

import com.renlario.web.browser.HistoryActivity;

public final class ConfirmDeleteHistoryListener implements EditDialog.ResultCallback {
    public final HistoryActivity.SelectionCallback owner;

    public ConfirmDeleteHistoryListener(final HistoryActivity.SelectionCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int result) {
        if (result == 1) {
            new HistorySelectionTask(owner.historyActivity.historyItems,
                    owner.historyActivity.adapter,
                    owner.historyActivity.selectedUrls,
                    2,
                    owner.historyActivity.actionMode,
                    owner.historyActivity.recyclerView).execute();

            // This check runs as soon as execute() returns, against whatever historyItems holds at
            // that moment.
            if (owner.historyActivity.historyItems.isEmpty()) {
                owner.historyActivity
                        .listLayout
                        .setVisibility(View.GONE);

                owner.historyActivity
                        .emptyView
                        .setVisibility(View.VISIBLE);

                owner.historyActivity
                        .clearAllButton
                        .setVisibility(View.GONE);
            }

            Toast.makeText(owner.historyActivity,
                    "Deleted",
                    Toast.LENGTH_LONG).show();
        }
    }
}
