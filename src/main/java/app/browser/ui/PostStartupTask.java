/*
 * Runnable that queues TabRestoreTask on the UI thread and then posts LoadNextTabTask to the given
 * handler, queuing the restore first.
 */
package app.browser.ui;

import android.os.Handler;

import com.renlario.web.browser.MainBrowser;

public final class PostStartupTask implements Runnable {

    public final MainBrowser activity;
    public final Handler handler;

    public PostStartupTask(MainBrowser activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        activity.runOnUiThread(new TabRestoreTask(activity));
        // Load the next tab
        handler.post(new LoadNextTabTask(activity));
    }
}
