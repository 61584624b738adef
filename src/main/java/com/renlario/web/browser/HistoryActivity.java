/*
 * Builds the history list in onCreate: it reads every row of table history through
 * DownloadDatabase, closes the helper, and copies the rows into historyItems, with a day row
 * inserted wherever the day key changes. The inner HistoryListAdapter and RowHolder read
 * historyItems and the adapter's SparseBooleanArray directly, so list content, highlight state and
 * click handling all share these fields. Selection flows from RowHolder clicks into
 * adapter.selectedItems and selectedUrls. SelectionCallback's onDestroyActionMode wipes that state
 * again. Both destructive actions, clear-all and delete-selected, go through the static confirm
 * dialog first.
 */
package com.renlario.web.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.core.main.database.DownloadDatabase;
import app.browser.model.HistoryVisit;
import app.browser.ui.ConfirmDeleteHistoryListener;
import app.browser.ui.HistoryCallback;
import app.browser.ui.HistoryClickListener;
import app.browser.ui.HistoryScrollListener;
import app.browser.ui.RefreshListRunnable;
import app.browser.ui.SelectAllMenuItemClick;
import app.browser.ui.ToggleSelectionRunnable;
import app.browser.ui.UpdateHistoryRunnable;
import app.browser.ui2.EditDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The history screen: the rows of table history, newest first; each day after the first starts
 * with a row whose title and url are empty. The sticky dateHeader names the day in view; tapping
 * it, or a day row, selects that day. Selected positions are kept in adapter.selectedItems and their urls in
 * selectedUrls while the action mode is shown.
 */
public class HistoryActivity extends ActivityCreator {

    public RecyclerView recyclerView;
    /**
     * Holds both page rows and inserted day rows; a row is a day row exactly when its url is the
     * empty string, which the binder, both click handlers and updateSelectionTitle test.
     */
    public final List<HistoryVisit> historyItems = new ArrayList<>();
    public TextView dateHeader;
    public HistoryListAdapter adapter;
    /**
     * Kept in step with adapter.selectedItems by onLongClick; List.remove drops only the first
     * equal url, so two selected rows with the same url each add an entry.
     */
    public final List<String> selectedUrls = new ArrayList<>();
    /**
     * Null whenever no selection mode is shown; onDestroyActionMode resets it, and clear-all
     * finishes it first if it is set.
     */
    public ActionMode actionMode;
    public final SelectionCallback actionModeCallback = new SelectionCallback(this);
    /**
     * While isSelecting is true, a tap on a page row toggles its selection instead of opening the
     * page.
     */
    public boolean isSelecting, loaded;
    public View listLayout, emptyView, clearAllButton;
    /** The sticky header bar; headerListener is its click listener, set once the history is shown. */
    public View headerLayout;
    public HistoryClickListener headerListener;
    /**
     * Reopened writable for each use, and its helper is closed straight after, both in onCreate
     * and in clear-all.
     */
    public DownloadDatabase database;
    /**
     * Gives the full weekday name, a two-digit day, the abbreviated month and the full year; both
     * the sticky header and the day rows use it.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMM yyy", Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The up arrow's press reaches onSupportNavigateUp, which only finishes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("History");
        listLayout = findViewById(R.id.list_layout);
        emptyView = findViewById(R.id.empty_view);
        clearAllButton = findViewById(R.id.clear_all);
        headerLayout = findViewById(R.id.header_layout);
        dateHeader = findViewById(R.id.date_header);
        recyclerView = findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads historyItems itself, so the rows added later in onCreate are what the
        // list shows when it first lays out.
        adapter = new HistoryListAdapter();
        recyclerView.setAdapter(adapter);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm(HistoryActivity.this, "Clear all history?", "All visited pages will be removed from the history.", new EditDialog.ResultCallback() {
                    @Override
                    public void onResult(int result) {
                        // Only the button reporting 1 proceeds; any other result leaves the
                        // history untouched.
                        if (result == 1) {
                            // Finishing the mode runs onDestroyActionMode, so selected positions
                            // and urls are cleared before the list they point into is emptied.
                            if (actionMode != null) actionMode.finish();
                            // Writable access is requested again because onCreate closed the
                            // helper after reading.
                            database.setWritable(true);
                            // A null where-clause deletes every row of the table.
                            database.db.delete("history", null, null);
                            database.helper.close();
                            // The in-memory list is cleared to match the table. updateDateHeader
                            // then sees it empty, hides the list and the clear button, and shows
                            // the empty view.
                            historyItems.clear();
                            adapter.notifyDataSetChanged();
                            updateDateHeader(HistoryActivity.this);
                        }
                    }
                });
            }
        });

        database = new DownloadDatabase(this);
        database.setWritable(true);
        List<HistoryVisit> rows = database.readAll();
        database.helper.close();
        // A compact day key. Two rows belong to the same day exactly when their formatted keys are
        // equal strings.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The first day is named by the sticky header; each later day starts with a day row.
        String day = null;
        for (HistoryVisit row : rows) {
            // For example, rows on days A, A, B give A, A, a day row, then B. The day row borrows
            // the time of B's first row, so its label names day B; no day row precedes the first
            // day.
            if (day != null && !dayFormat.format(row.time).equals(day)) {
                historyItems.add(new HistoryVisit("", "", row.time));
            }
            day = dayFormat.format(row.time);
            historyItems.add(row);
        }
        // Posted to the view's queue, so it runs on the main thread only after onCreate has
        // returned.
        recyclerView.post(new UpdateHistoryRunnable(new HistoryCallback(this)));
    }

    /** Wires the sticky header once the history is shown. */
    public HistoryClickListener createHeaderListener(View headerLayout) {
        // The scroll listener and the click listener both receive this activity and act on its
        // fields.
        recyclerView.addOnScrollListener(new HistoryScrollListener(this));
        HistoryClickListener listener = new HistoryClickListener(this);
        headerLayout.setOnClickListener(listener);
        return listener;
    }

    /** Asks before deleting; "Yes" sits on button_cancel, which reports 1. */
    static void confirm(HistoryActivity activity, String title, String message, EditDialog.ResultCallback callback) {
        EditDialog editDialog = new EditDialog(activity, callback);
        editDialog.titleView.setText(title);
        editDialog.messageView.setText(message);
        // The labels are swapped against the button fields: okButton reads Cancel and cancelButton
        // reads Yes, which is why callers test for result 1.
        editDialog.okButton.setText("Cancel");
        editDialog.cancelButton.setText("Yes");
        // This returns at once; the choice arrives later through the callback.
        editDialog.dialog.show();
    }

    public ActionMode startSelectionMode(ActionMode.Callback callback) {
        return startSupportActionMode(callback);
    }

    /** Shows the list or the empty view, and the day of the first row in the header. */
    public static void updateDateHeader(HistoryActivity activity) {
        boolean empty = activity.historyItems.isEmpty();
        activity.listLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        activity.clearAllButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            // After onCreate's grouping, row 0 is always a page row of the newest day, because day
            // rows are only inserted before a change of day.
            activity.dateHeader.setText(activity.dateFormat.format(activity.historyItems.get(0).time));
        }
    }

    /** Counts the selected pages (day rows left out) into the action mode's title. */
    public static void updateSelectionTitle(HistoryActivity activity) {
        int count = 0;
        SparseBooleanArray selected = activity.adapter.selectedItems;
        for (int i = 0; i < selected.size(); i++) {
            // Deselecting stores false rather than removing the key, so both the flag and the row
            // kind are checked. For example, keys 2 true, 5 false and 7 true, where 7 is a day
            // row, count 1.
            if (selected.valueAt(i) && !activity.historyItems.get(selected.keyAt(i)).url.equals("")) count++;
        }
        // actionMode must already be started here, or this call throws.
        activity.actionMode.setTitle(count + " selected");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public class HistoryListAdapter extends RecyclerView.Adapter<RowHolder> {
        /**
         * Keyed by adapter position, not by url. onDestroyActionMode and clear-all reset it.
         */
        public final SparseBooleanArray selectedItems = new SparseBooleanArray();

        @Override
        public int getItemCount() {
            return historyItems.size();
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            HistoryVisit item = historyItems.get(position);
            boolean dayRow = item.url.equals("");
            // One layout serves both kinds: a day row shows only dateView, and a page row shows
            // only entryView.
            holder.dateView.setVisibility(dayRow ? View.VISIBLE : View.GONE);
            holder.entryView.setVisibility(dayRow ? View.GONE : View.VISIBLE);
            // Every text and the background are set on every bind, whatever the row kind, so a
            // recycled holder never keeps the text or highlight of its previous row.
            holder.dateView.setText(dateFormat.format(item.time));
            holder.titleView.setText(item.title);
            holder.urlView.setText(item.url);
            holder.itemView.setBackgroundResource(selectedItems.get(position, false) ? R.color.tab_bg3 : android.R.color.transparent);
        }
    }

    /**
     * A day row (re)selects its day; a page row opens in the browser, or flips its selection while
     * selecting or on a long press.
     */
    public class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final TextView dateView, titleView, urlView;
        public final View entryView;

        public RowHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.date_text);
            entryView = view.findViewById(R.id.entry_layout);
            titleView = view.findViewById(R.id.title_text);
            urlView = view.findViewById(R.id.url_text);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            String url = historyItems.get(position).url;
            if (url.equals("")) {
                // A one-thread executor runs the toggle off the main thread and hands the
                // main-looper Handler along for the result. shutdown lets the queued task finish
                // and then frees the thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new ToggleSelectionRunnable(new HistoryCallback(HistoryActivity.this), position, new Handler(Looper.getMainLooper())));
                executor.shutdown();
            } else if (isSelecting) {
                // While selecting, a tap behaves like a long press and flips this row's selection.
                onLongClick(v);
            } else {
                // Opens the page in MainBrowser with action "hist" and the url as EXTRA_TEXT.
                // Finishing here removes the history screen from the back stack.
                Intent intent = new Intent(HistoryActivity.this, MainBrowser.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("hist");
                intent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(intent);
                finish();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            String url = historyItems.get(position).url;
            // A long press on a day row is treated exactly like a tap on it.
            if (url.equals("")) {
                onClick(v);
                return true;
            }
            // A missing key counts as false, so the first long press selects the row and the
            // second deselects it.
            boolean selected = !adapter.selectedItems.get(position, false);
            adapter.selectedItems.put(position, selected);
            if (selected) selectedUrls.add(url);
            else selectedUrls.remove(url);
            // Run inline rather than posted, so the list and title refresh before the click
            // returns.
            new RefreshListRunnable(new HistoryCallback(HistoryActivity.this)).run();
            return true;
        }
    }

    /** The selection action mode: select all (SelectAllMenuItemClick) and delete. */
    public static class SelectionCallback implements ActionMode.Callback {
        /**
         * allSelected is reset on destroy, so each new mode starts with nothing marked as
         * all-selected.
         */
        public boolean allSelected;
        public MenuItem selectAllItem;
        public final HistoryActivity historyActivity;

        public SelectionCallback(HistoryActivity historyActivity) {
            this.historyActivity = historyActivity;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.selection_menu, menu);
            // Kept in selectAllItem so that code outside onCreateActionMode can reach the
            // select-all item.
            selectAllItem = menu.findItem(R.id.select_all);
            selectAllItem.setOnMenuItemClickListener(new SelectAllMenuItemClick(this));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.delete_selected) {
                // Deletion waits for the confirm dialog; the listener gets this callback, and
                // through it the activity and its selection.
                confirm(historyActivity, "Delete selected history?", "The selected pages will be removed from the history.", new ConfirmDeleteHistoryListener(this));
            }
            // Every item is reported as handled, including select-all, whose own click listener
            // does the work.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // All selection state is reset together. notifyDataSetChanged then rebinds every row,
            // so no highlight outlives the mode.
            allSelected = false;
            historyActivity.actionMode = null;
            historyActivity.isSelecting = false;
            historyActivity.adapter.selectedItems.clear();
            historyActivity.selectedUrls.clear();
            historyActivity.adapter.notifyDataSetChanged();
        }
    }
}
