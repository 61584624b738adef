/*
 * Handles the answer of an EditDialog that asks to clear recent entries; any result other than 1
 * changes nothing.
 */
package app.browser.ui;

import app.browser.ui2.EditDialog;

public final class ClearRecentConfirmListener implements EditDialog.ResultCallback {
    public final AddressBarFragment owner;

    public ClearRecentConfirmListener(AddressBarFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int i) {
        if(i == 1) {
            this.owner.recentDb.setWritable(true);
            this.owner.recentDb.db.execSQL("DELETE FROM recent_table");
            // The in-memory list and its adapter are emptied along with the table, so the list
            // shown matches the deleted rows.
            this.owner.recentItems.clear();
            this.owner.recentAdapter.notifyDataSetChanged();
            this.owner.recentDb.helper.close();
            this.owner.hasSelection = false;
        }
    }
}
