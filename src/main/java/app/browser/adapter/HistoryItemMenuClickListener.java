package app.browser.adapter;

import android.content.Intent;
import android.view.View;

import app.browser.ui.BookmarkContext;
import app.browser.model.BookmarkEntry;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MockActivity;

/**
 * Handles a click on a history row: it toggles selection or opens the page.
 */
public class HistoryItemMenuClickListener
  implements View.OnClickListener
{
  public final HistoryAdapter owner;
  public final HistoryAdapter.HistoryViewHolder holder;
  public final int position;

  public HistoryItemMenuClickListener(HistoryAdapter paramHistoryAdapter, HistoryAdapter.HistoryViewHolder paramHistoryViewHolder, int paramInt)
  {
    this.owner = paramHistoryAdapter;
    this.holder = paramHistoryViewHolder;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    HistoryAdapter localHistoryAdapter = this.owner;
    // The click is ignored until a callback is set.
    if (localHistoryAdapter.callback == null)
      return;
    HistoryAdapter.HistoryViewHolder localHistoryViewHolder = this.holder;
    BookmarkEntry localBookmarkEntry = localHistoryAdapter.stringss.get(this.position);
    int i = this.position;
    BookmarkContext localBookmarkContext = (BookmarkContext)localHistoryAdapter.callback;
    // while in selection mode a click toggles the item, otherwise it opens the page
    if (localBookmarkContext.activity.adapter.getSelectedCount() > 0)
    {
      MockActivity.updateSelection(localBookmarkContext.activity, i);
      localBookmarkContext.activity.adapter.toggleSelection(localHistoryViewHolder, i);
      MockActivity localMockActivity = localBookmarkContext.activity;
      // The same index reads both the adapter's stringss and the activity's bookmarks, so the two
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
      Intent localIntent = new Intent(localBookmarkContext.activity, MainBrowser.class);
      localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      localIntent.setAction("hist");
      localIntent.putExtra(Intent.EXTRA_TEXT, localBookmarkContext.activity.bookmarks.get(i).url);
      localBookmarkContext.activity.startActivity(localIntent);
      localBookmarkContext.activity.finish();
    }
  }
}
