package app.browser.adapter;

import android.content.Intent;
import android.view.View;

import app.browser.ui.BookmarkContext;
import app.browser.model.BookmarkEntry;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MockActivity;

/**
 * Handles a click on a bookmark row: it toggles selection or opens the page.
 */
public class BookmarkRowClickListener
  implements View.OnClickListener
{
  public final BookmarkListAdapter owner;
  public final BookmarkListAdapter.BookmarkRowHolder holder;
  public final int position;

  public BookmarkRowClickListener(BookmarkListAdapter adapter, BookmarkListAdapter.BookmarkRowHolder holder, int position)
  {
    this.owner = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    BookmarkListAdapter adapter = this.owner;
    // The click is ignored until a callback is set.
    if (adapter.callback == null)
      return;
    BookmarkListAdapter.BookmarkRowHolder rowHolder = this.holder;
    BookmarkEntry entry = adapter.items.get(this.position);
    int i = this.position;
    BookmarkContext bookmarkContext = (BookmarkContext)adapter.callback;
    // while in selection mode a click toggles the item, otherwise it opens the page
    if (bookmarkContext.activity.adapter.getSelectedCount() > 0)
    {
      MockActivity.updateSelection(bookmarkContext.activity, i);
      bookmarkContext.activity.adapter.toggleSelection(rowHolder, i);
      MockActivity activity = bookmarkContext.activity;
      // The same index reads both the adapter's items and the activity's bookmarks, so the two
      // lists must stay aligned. The URL is added when absent and removed when present.
      if (activity.selectedUrls.contains(activity.bookmarks.get(i).url))
      {
        activity.selectedUrls.remove(activity.bookmarks.get(i).url);
      }
      else
      {
        activity.selectedUrls.add(activity.bookmarks.get(i).url);
      }
    }
    else
    {
      // The URL opens in MainBrowser with action "hist". This screen then closes.
      Intent intent = new Intent(bookmarkContext.activity, MainBrowser.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction("hist");
      intent.putExtra(Intent.EXTRA_TEXT, bookmarkContext.activity.bookmarks.get(i).url);
      bookmarkContext.activity.startActivity(intent);
      bookmarkContext.activity.finish();
    }
  }
}
