package app.browser.adapter;

import android.view.View;

import app.browser.ui.BookmarkContext;
import app.browser.model.BookmarkEntry;

import com.renlario.web.browser.MockActivity;

/**
 * Long click on a bookmark row.
 */
public class BookmarkRowLongClickListener
  implements View.OnLongClickListener
{
  public final BookmarkListAdapter owner;
  public final BookmarkListAdapter.BookmarkRowHolder holder;
  public final int position;

  public BookmarkRowLongClickListener(BookmarkListAdapter adapter, BookmarkListAdapter.BookmarkRowHolder holder, int position)
  {
    this.owner = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View view)
  {
    // a long click starts selection mode with this item selected
    if (this.owner.getSelectedCount() == 0)
    {
      BookmarkListAdapter localBookmarkListAdapter = this.owner;
      BookmarkListAdapter.BookmarkRowHolder localBookmarkRowHolder = this.holder;
      BookmarkEntry localBookmarkEntry = localBookmarkListAdapter.items.get(this.position);
      int i = this.position;
      BookmarkContext localBookmarkContext = (BookmarkContext)localBookmarkListAdapter.callback;
      MockActivity localMockActivity = localBookmarkContext.activity;
      // The item is marked selected in the adapter, and its URL and entry are recorded on the
      // activity.
      localMockActivity.selectionMode = true;
      MockActivity.updateSelection(localMockActivity, i);
      localBookmarkContext.activity.adapter.toggleSelection(localBookmarkRowHolder, i);
      MockActivity localMockActivity1 = localBookmarkContext.activity;
      localMockActivity1.selectedUrls.add(localMockActivity1.bookmarks.get(i).url);
      MockActivity localMockActivity2 = localBookmarkContext.activity;
      localMockActivity2.selectedItem = localMockActivity2.bookmarks.get(i);
    }
    // Returning true always consumes the long press, so no click follows it, even when selection
    // is already active.
    return true;
  }
}
