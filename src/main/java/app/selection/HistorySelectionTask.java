/*
 * execute rebuilds the selection state shared with the adapter: the position map
 * adapter.selectedItems and the url list selectedUrls. It then redraws the list and retitles or
 * finishes the action mode. Deletion first removes rows from the history table, then prunes the
 * in-memory items list so it matches without reading the table again.
 */
package app.selection;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.core.main.database.DownloadDatabase;
import app.browser.model.HistoryVisit;

import com.renlario.web.browser.HistoryActivity;

import java.util.List;

/**
 * Changes the selection of the history screen, whose day rows have an empty url: mode 0 selects
 * every row, 1 clears the selection, 2 deletes the selected pages (and day rows left empty) and
 * closes the action mode.
 */
public final class HistorySelectionTask {
    public final List<HistoryVisit> items;
    public final HistoryActivity.HistoryListAdapter adapter;
    public final List<String> selectedUrls;
    public final int mode;
    public final ActionMode actionMode;
    public final RecyclerView recyclerView;

    public HistorySelectionTask(List<HistoryVisit> items, HistoryActivity.HistoryListAdapter adapter, List<String> selectedUrls,
                               int mode, ActionMode actionMode, RecyclerView recyclerView) {
        this.items = items;
        this.adapter = adapter;
        this.selectedUrls = selectedUrls;
        this.mode = mode;
        this.actionMode = actionMode;
        this.recyclerView = recyclerView;
    }

    public void execute() {
        // Only page rows are counted. For example, [day, a, b, day, c] in mode 0 marks 5 positions
        // but gives the title "3 selected". Modes 1 and 2 leave the count at 0.
        int count = 0;
        adapter.selectedItems.clear();
        if (mode == 0) {
            selectedUrls.clear();
            for (int i = 0; i < items.size(); i++) {
                adapter.selectedItems.put(i, true);
                if (!items.get(i).url.equals("")) {
                    selectedUrls.add(items.get(i).url);
                    count++;
                }
            }
        } else if (mode == 2) {
            DownloadDatabase database = new DownloadDatabase(recyclerView.getContext());
            database.setWritable(true);
            for (String url : selectedUrls) {
                // Deleting by url removes every recorded visit of that address, not just the
                // selected row.
                database.db.delete("history", "url = ?", new String[]{url});
            }
            database.helper.close();
            // Walking backwards keeps the indexes still to be visited valid, and lets a day row
            // see its already pruned next row. For example, [day1, a, day2, b] with b selected
            // drops b, then day2 because it is now last, leaving [day1, a].
            for (int i = items.size() - 1; i >= 0; i--) {
                String url = items.get(i).url;
                boolean emptyDay = url.equals("") && (i == items.size() - 1 || items.get(i + 1).url.equals(""));
                if (emptyDay || (!url.equals("") && selectedUrls.contains(url))) {
                    items.remove(i);
                }
            }
            selectedUrls.clear();
        } else {
            selectedUrls.clear();
        }
        adapter.notifyDataSetChanged();
        if (mode == 2) {
            actionMode.finish();
        } else {
            actionMode.setTitle(count + " selected");
        }
    }
}
