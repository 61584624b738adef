/*
 * Handles the four actions of a bookmark row's popup menu, each working on the owning activity's
 * bookmarks list at the stored position. Edit opens an EditDialog filled in with that entry and
 * hands the result to EditBookmarkListener. Delete removes the entry from storage and from the
 * list, and open sends its URL to MainBrowser. Select starts or extends multi-selection.
 */
package app.browser.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import app.browser.ui2.EditDialog;
import app.browser.model.BookmarkEntry;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MockActivity;
import com.renlario.web.browser.R;

import androidx.appcompat.widget.PopupMenu;

/**
 * Popup-menu handler for one bookmark row. position indexes the activity's bookmarks list, and
 * bookmark is the entry removed on delete.
 */
public class BookmarkMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final BookmarkContext owner;
    public final int position;
    public final BookmarkEntry bookmark;
    public BookmarkMenuListener(BookmarkContext ctx, int position, BookmarkEntry bookmark) {
        this.owner = ctx;
        this.position = position;
        this.bookmark = bookmark;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The method returns true after the switch, so every click is reported as handled,
        // including item ids that no case matches.
        switch (menuItem.getItemId()) {
            case R.id.edit:
                MockActivity activity = this.owner.activity;
                final int index = this.position;
                // The listener keeps this menu listener and the index so the edit result can find
                // the same entry.
                EditBookmarkListener listener = new EditBookmarkListener(this, index);
                // The dialog is stored on the activity because EditBookmarkListener reads the
                // title, URL and toggle from activity.editDialog rather than from a reference of
                // its own.
                activity.editDialog = new EditDialog(activity,"input", listener);
                EditDialog editDialog = activity.editDialog;
                String string = activity.getString(R.string.edit_bookmarks);
                editDialog.titleView.setText(string);
                string = activity.bookmarks.get(this.position).title;
                editDialog.titleInput.setText(string);
                string = activity.bookmarks.get(this.position).url;
                editDialog.urlInput.setText(string);
                string = activity.getString(R.string.yes);
                editDialog.cancelButton.setText(string);
                string = activity.getString(R.string.no);
                editDialog.okButton.setText(string);
                String saveToHome = activity.getString(R.string.add_to_homepage);
                editDialog.toggleBox.setText(saveToHome);
                this.owner.activity.editDialog.dialog.show();
                break;
            case R.id.del:
                // Storage is matched by the URL found at the stored position, while the in-memory
                // list removes the bookmark object passed in at construction.
                MockActivity.deleteBookmark(this.owner.activity.getApplicationContext(), this.owner.activity.bookmarks.get(this.position).url);
                this.owner.activity.bookmarks.remove(bookmark);
                // When the last bookmark goes, the list is hidden and the empty view shown.
                if (this.owner.activity.bookmarks.isEmpty()) {
                    this.owner.activity.listView.setVisibility(View.GONE);
                    this.owner.activity.emptyView.setVisibility(View.VISIBLE);
                }
                this.owner.activity.adapter.notifyDataSetChanged();
                break;
            case R.id.open_in:
                Intent intent = new Intent(this.owner.activity, MainBrowser.class);
                // MainBrowser is started with the custom view action and the bookmark URL as
                // EXTRA_TEXT, and this activity then finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.renlario.web.browser.MULTI_ACTION_VIEW");
                intent.putExtra(Intent.EXTRA_TEXT, this.owner.activity.bookmarks.get(this.position).url);
                this.owner.activity.startActivity(intent);
                this.owner.activity.finish();
                break;
            case R.id.select:
                // Selection mode starts only when nothing is selected yet. Every select adds the
                // row's URL and makes this row the selected item.
                if (this.owner.activity.adapter.getSelectedCount() == 0)
                    MockActivity.startSelection(this.owner.activity, this.position);
                this.owner.activity.selectedUrls.add(this.owner.activity.bookmarks.get(this.position).url);
                this.owner.activity.selectedItem = this.owner.activity.bookmarks.get(this.position);
                break;
        }
        return true;
    }
}
