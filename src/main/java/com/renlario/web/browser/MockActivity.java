package com.renlario.web.browser;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.adapter.BookmarkListAdapter;
import app.browser.core.main.database.DownloadDatabase;
import app.browser.model.BookmarkEntry;
import app.browser.ui.BookmarkContext;
import app.browser.ui.CheckToggleListener;
import app.browser.ui2.EditDialog;
import app.selection.BookmarkSelectionTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks screen: the rows of table bookmarks, each with a popup menu (edit, delete, open in
 * a new tab, select). Selected rows are kept in the adapter and their URLs in selectedUrls while
 * the selection action mode (actionMode) is shown.
 */
public class MockActivity extends ActivityCreator {

    public EditDialog editDialog;
    public final List<BookmarkEntry> bookmarks = new ArrayList<>();
    public RecyclerView listView;
    public View emptyView;
    public BookmarkListAdapter adapter;
    public final List<String> selectedUrls = new ArrayList<>();
    public BookmarkEntry selectedItem;
    public boolean selectionMode;
    public ActionMode actionMode;
    public DownloadDatabase bookmarkDb;

    /** Stores a bookmark row (url, title) in table bookmarks. */
    public static void addShortcut(Context context, String url, String title) {
        DownloadDatabase db = new DownloadDatabase(context);
        db.setWritable(true);
        ContentValues values = new ContentValues();
        values.put("b_title", title);
        values.put("b_url", url);
        db.db.insert("bookmarks", null, values);
        db.helper.close();
    }

    public static void deleteBookmark(Context context, String url) {
        DownloadDatabase db = new DownloadDatabase(context);
        db.setWritable(true);
        db.removeBookmark(url);
        db.helper.close();
    }

    /** Selects the row at position from the popup menu, where no row view is at hand. */
    public static void startSelection(MockActivity activity, int position) {
        activity.selectionMode = true;
        updateSelection(activity, position);
        activity.adapter.toggleSelection(null, position);
    }

    /**
     * Called before the adapter flips the row at position: shows the action mode and its count as
     * it will be after the flip.
     */
    public static void updateSelection(MockActivity activity, int position) {
        if (activity.actionMode == null) {
            activity.actionMode = activity.startSupportActionMode(new SelectionCallback(activity));
        }
        int count = activity.adapter.getSelectedCount() + (activity.adapter.selectedItems.get(position, false) ? -1 : 1);
        activity.actionMode.setTitle(count + " selected");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Bookmarks");
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        bookmarkDb = new DownloadDatabase(this);
        refreshBookmarks();
        adapter = new BookmarkListAdapter(bookmarks);
        adapter.callback = new BookmarkContext(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
    }

    /** Reloads bookmarks from the database, in place, and shows the list or the empty view. */
    public void refreshBookmarks() {
        bookmarkDb.setWritable(true);
        bookmarks.clear();
        bookmarks.addAll(bookmarkDb.getBookmarks());
        bookmarkDb.helper.close();
        listView.setVisibility(bookmarks.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(bookmarks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** The selection action mode: select all (CheckToggleListener) and delete. */
    public static class SelectionCallback implements ActionMode.Callback {
        public boolean checked;
        public MenuItem menuItem;
        public final MockActivity activity;

        public SelectionCallback(MockActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.selection_menu, menu);
            menuItem = menu.findItem(R.id.select_all);
            menuItem.setOnMenuItemClickListener(new CheckToggleListener(this));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.delete_selected) {
                new BookmarkSelectionTask(activity.bookmarks, activity.adapter, activity.selectedUrls, 2, activity.actionMode).execute();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            activity.actionMode = null;
            activity.selectionMode = false;
            activity.adapter.selectedItems.clear();
            activity.selectedUrls.clear();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
