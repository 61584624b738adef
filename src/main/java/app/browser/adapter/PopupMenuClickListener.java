/*
 * Shows the row's pop_up_menu anchored on the tapped view and hands the BookmarkContext, the row
 * index and its BookmarkEntry to BookmarkMenuListener, which handles the chosen item. A tap does
 * nothing when the adapter has no callback.
 */
package app.browser.adapter;

import android.view.View;

import app.browser.ui.BookmarkContext;
import app.browser.ui.BookmarkMenuListener;
import app.browser.model.BookmarkEntry;

import com.renlario.web.browser.R;

import androidx.appcompat.widget.PopupMenu;

public class PopupMenuClickListener
  implements View.OnClickListener
{
  public final BookmarkListAdapter owner;
  public final int position;

  public PopupMenuClickListener(BookmarkListAdapter adapter, int position)
  {
    this.owner = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    BookmarkListAdapter adapter = this.owner;
    if (adapter.callback == null)
      return;
    // The entry is read from the adapter's items at the index fixed when this listener was made at
    // bind time.
    BookmarkEntry entry = adapter.items.get(this.position);
    int i = this.position;
    BookmarkContext bookmarkContext = (BookmarkContext)adapter.callback;
    // the menu is only offered while nothing is selected
    if (bookmarkContext.activity.adapter.getSelectedCount() <= 0)
    {
      PopupMenu popup = new PopupMenu(bookmarkContext.activity, view);
      popup.getMenuInflater().inflate(R.menu.pop_up_menu, popup.getMenu());
      popup.setOnMenuItemClickListener(new BookmarkMenuListener(bookmarkContext, i, entry));
      popup.show();
    }
  }
}
