package app.browser.ui;

import com.renlario.web.browser.HistoryActivity;

/**
 * Applies loaded history to the UI. The header listener is created only on first run, and loaded is set
 * last, after the header is updated.
 */
public class UpdateHistoryRunnable implements Runnable {
    public final HistoryCallback callback;

    public UpdateHistoryRunnable(HistoryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.adapter.notifyDataSetChanged();
        if (callback.activity.headerListener == null) {
            callback.activity.headerListener = callback.activity.createHeaderListener(callback.activity.headerLayout);
        }
        HistoryActivity.updateDateHeader(callback.activity);
        callback.activity.loaded = true;
    }
}
