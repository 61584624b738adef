package app.browser.adapter;

import android.view.View;

import app.browser.ui.BookmarkContext;
import app.browser.model.BookmarkEntry;

import com.renlario.web.browser.MockActivity;

/**
 * Long click on a history row.
 */
public class HistoryItemLongClickListener
  implements View.OnLongClickListener
{
  public final HistoryAdapter owner;
  public final HistoryAdapter.HistoryViewHolder holder;
  public final int position;

  public HistoryItemLongClickListener(HistoryAdapter paramHistoryAdapter, HistoryAdapter.HistoryViewHolder paramHistoryViewHolder, int paramInt)
  {
    this.owner = paramHistoryAdapter;
    this.holder = paramHistoryViewHolder;
    this.position = paramInt;
  }

  @Override
  public boolean onLongClick(View paramView)
  {
    // a long click starts selection mode with this item selected
    if (this.owner.getSelectedCount() == 0)
    {
      HistoryAdapter localHistoryAdapter = this.owner;
      HistoryAdapter.HistoryViewHolder localHistoryViewHolder = this.holder;
      BookmarkEntry localBookmarkEntry = localHistoryAdapter.stringss.get(this.position);
      int i = this.position;
      BookmarkContext localBookmarkContext = (BookmarkContext)localHistoryAdapter.callback;
      MockActivity localMockActivity = localBookmarkContext.activity;
      // The item is marked selected in the adapter, and its URL and entry are recorded on the
      // activity.
      localMockActivity.selectionMode = true;
      MockActivity.updateSelection(localMockActivity, i);
      localBookmarkContext.activity.adapter.toggleSelection(localHistoryViewHolder, i);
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
