/*
 * Gives history store callbacks access to the history activity, whose adapter and date header
 * UpdateHistoryRunnable refreshes.
 */
package app.browser.ui;

import com.renlario.web.browser.HistoryActivity;

import app.browser.adapter.HistoryStore;

public class HistoryCallback implements HistoryStore.HistoryStoreCallback {
    public final HistoryActivity activity;
    public HistoryCallback(HistoryActivity activity) {
        this.activity = activity;
    }
}
