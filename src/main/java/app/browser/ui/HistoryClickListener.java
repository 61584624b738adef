/*
 * On click, reads the history list's first visible position. It hands that position, with a
 * main-looper Handler, to a SelectRangeRunnable run on a new single-thread executor.
 */
package app.browser.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renlario.web.browser.HistoryActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HistoryClickListener implements View.OnClickListener {
    public final HistoryActivity activity;
    public HistoryClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final int[] position = {((LinearLayoutManager)activity.recyclerView.getLayoutManager()).findFirstVisibleItemPosition()};
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new SelectRangeRunnable(this,position, handler));
        // Calling shutdown lets the queued task finish and then ends the thread, so no executor
        // outlives the click.
        executor.shutdown();
    }
}
