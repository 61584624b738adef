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
    BookmarkListAdapter localBookmarkListAdapter = this.owner;
    // The click is ignored until a callback is set.
    if (localBookmarkListAdapter.callback == null)
      return;
    BookmarkListAdapter.BookmarkRowHolder localBookmarkRowHolder = this.holder;
    BookmarkEntry localBookmarkEntry = localBookmarkListAdapter.items.get(this.position);
    int i = this.position;
    BookmarkContext localBookmarkContext = (BookmarkContext)localBookmarkListAdapter.callback;
    // while in selection mode a click toggles the item, otherwise it opens the page
    if (localBookmarkContext.activity.adapter.getSelectedCount() > 0)
    {
      MockActivity.updateSelection(localBookmarkContext.activity, i);
      localBookmarkContext.activity.adapter.toggleSelection(localBookmarkRowHolder, i);
      MockActivity localMockActivity = localBookmarkContext.activity;
      // The same index reads both the adapter's items and the activity's bookmarks, so the two
      // lists must stay aligned. The URL is added when absent and removed when present.
      if (localMockActivity.selectedUrls.contains(localMockActivity.bookmarks.get(i).url))
      {
        MockActivity localMockActivity1 = localBookmarkContext.activity;
        localMockActivity1.selectedUrls.remove(localMockActivity1.bookmarks.get(i).url);
      }
      else
      {
        MockActivity localMockActivity1 = localBookmarkContext.activity;
        localMockActivity1.selectedUrls.add(localMockActivity1.bookmarks.get(i).url);
      }
    }
    else
    {
      // The URL opens in MainBrowser with action "hist". This screen then closes.
      Intent intent = new Intent(localBookmarkContext.activity, MainBrowser.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction("hist");
      intent.putExtra(Intent.EXTRA_TEXT, localBookmarkContext.activity.bookmarks.get(i).url);
      localBookmarkContext.activity.startActivity(intent);
      localBookmarkContext.activity.finish();
    }
  }
}
