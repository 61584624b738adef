/*
 * Puts the bookmark screen into selection mode on a long press, but only when nothing is selected
 * yet. The pressed row is marked through MockActivity.updateSelection and the adapter's
 * toggleSelection, and its URL and entry are recorded on the activity. The long press is always
 * reported as handled, so it is not treated as an ordinary click.
 */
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
      BookmarkListAdapter adapter = this.owner;
      BookmarkListAdapter.BookmarkRowHolder rowHolder = this.holder;
      BookmarkEntry entry = adapter.items.get(this.position);
      int i = this.position;
      // The callback must be a non-null BookmarkContext at this point.
      BookmarkContext bookmarkContext = (BookmarkContext)adapter.callback;
      MockActivity activity = bookmarkContext.activity;
      activity.selectionMode = true;
      MockActivity.updateSelection(activity, i);
      bookmarkContext.activity.adapter.toggleSelection(rowHolder, i);
      // selectedUrls starts with this row's URL, and selectedItem keeps the entry that was
      // long-pressed.
      activity.selectedUrls.add(activity.bookmarks.get(i).url);
      activity.selectedItem = activity.bookmarks.get(i);
    }
    return true;
  }
}
