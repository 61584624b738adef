/*
 * execute rebuilds two pieces of state shared with the adapter: the position map
 * adapter.selectedItems and the url list selectedUrls. Each run clears the map first, then fills
 * it, deletes by url or leaves it empty, depending on mode. It then redraws the list and, last,
 * retitles or finishes the action mode.
 */
package app.selection;

import androidx.appcompat.view.ActionMode;

import app.browser.adapter.BookmarkListAdapter;
import app.browser.model.BookmarkEntry;
import app.browser.ui.BookmarkContext;

import com.renlario.web.browser.MockActivity;

import java.util.List;

/**
 * Changes the selection of the bookmarks screen: mode 0 selects every row, 1 clears the
 * selection, 2 deletes the selected bookmarks and closes the action mode.
 */
public final class BookmarkSelectionTask {
    public final List<BookmarkEntry> bookmarks;
    public final BookmarkListAdapter adapter;
    public final List<String> selectedUrls;
    public final int mode;
    public final ActionMode actionMode;

    public BookmarkSelectionTask(List<BookmarkEntry> bookmarks, BookmarkListAdapter adapter, List<String> selectedUrls, int mode, ActionMode actionMode) {
        this.bookmarks = bookmarks;
        this.adapter = adapter;
        this.selectedUrls = selectedUrls;
        this.mode = mode;
        this.actionMode = actionMode;
    }

    public void execute() {
        // Cleared in every mode, so after modes 1 and 2 no row stays marked.
        adapter.selectedItems.clear();
        if (mode == 0) {
            selectedUrls.clear();
            for (int i = 0; i < bookmarks.size(); i++) {
                adapter.selectedItems.put(i, true);
                selectedUrls.add(bookmarks.get(i).url);
            }
        } else if (mode == 2) {
            // The cast needs adapter.callback to be a BookmarkContext. Deletion goes by url, read
            // from selectedUrls before that list is emptied.
            MockActivity activity = ((BookmarkContext) adapter.callback).activity;
            for (String url : selectedUrls) {
                MockActivity.deleteBookmark(activity, url);
            }
            selectedUrls.clear();
            activity.refreshBookmarks();
        } else {
            selectedUrls.clear();
        }
        adapter.notifyDataSetChanged();
        if (mode == 2) {
            actionMode.finish();
        } else {
            actionMode.setTitle(adapter.getSelectedCount() + " selected");
        }
    }
}
