/*
 * Reports the outcome of a rename. It hides progressView, then shows message as a short toast
 * whether failed is set or not. It changes views, so it has to run on the main thread, for example
 * through a Handler bound to the main looper.
 */
package app.browser.download;

import android.view.View;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;

public class RenameResultTask implements Runnable {
    public final RenameClickListener owner;
    public final boolean failed;

    public final String message;
    public final ExecutorService executor;

    public RenameResultTask(RenameClickListener owner, boolean failed, String message, ExecutorService executor) {
        this.owner =owner;
        this.failed =failed;
        this.message=message;
        this.executor=executor;
    }

    @Override
    public void run() {
        owner.activity.progressView.setVisibility(View.GONE);
        if (failed) {
            Toast.makeText(owner.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }else {
            // Only a rename that worked refreshes taskAdapter and shuts down the executor.
            owner.activity.taskAdapter.notifyDataSetChanged();
            Toast.makeText(owner.activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            executor.shutdown();
        }

    }
}
