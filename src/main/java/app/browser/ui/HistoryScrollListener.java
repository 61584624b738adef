/*
 * Keeps the history screen's date header in step with scrolling. On each scroll it looks at the
 * entry just above the first visible one. It writes that entry's time as a weekday, day, month and
 * year date into dateHeader in three cases: when the entry has an empty title, when the list moves
 * up, or when the top is reached.
 */
package app.browser.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.HistoryActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;
import timber.log.Timber;

public class HistoryScrollListener extends RecyclerView.OnScrollListener {
    public final HistoryActivity activity;
    public final LinearLayoutManager layoutManager;

    public HistoryScrollListener(HistoryActivity activity) {
        super();
        this.activity = activity;
        // The layout manager is stored once, so the recycler view must already have a
        // LinearLayoutManager when this listener is built.
        this.layoutManager = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        String pattern = "EEEE, dd MMM yyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        // An empty list shows no entry and no date.
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // step back one entry unless already at the top
        int itemPosition = firstVisibleItemPosition != 0 ? firstVisibleItemPosition - 1 : 0;

        // When none of the three conditions holds, as when scrolling down past titled entries, the
        // header is left as it was.
        if (activity.historyItems.get(itemPosition).title.equals("")) {
            String date = dateFormat.format(Long.valueOf(activity.historyItems.get(itemPosition).time));
            activity.dateHeader.setText(date);
        } else if (String.valueOf(dy).contains("-")) {
            // a negative dy means the list is scrolled up
            String date = dateFormat.format(Long.valueOf(activity.historyItems.get(itemPosition).time));
            activity.dateHeader.setText(date);
        } else if (itemPosition == 0) {
            String date = dateFormat.format(Long.valueOf(activity.historyItems.get(itemPosition).time));
            activity.dateHeader.setText(date);
        }
        Timber.d("X == " + dx + " and Y == " + dy);
    }
}
