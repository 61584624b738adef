/*
 * Closes the background tab bound at a fixed index by passing the tab and its index to
 * MainBrowser.onRemoved. An index at or past the list end, which is left after the list shrinks,
 * steps back by one. An IndexOutOfBoundsException from the main read is logged and reported in a
 * toast.
 */
package app.browser.adapter;

import android.view.View;
import android.widget.Toast;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;

public class TabCloseListener
  implements View.OnClickListener
{
  public final BackgroundTabAdapter adapter;
  public final int position;

  public TabCloseListener(BackgroundTabAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
    if (this.position >= MultiApplication.normalTabs.size())
    {
      // With 3 tabs, position 3 closes index 2, and only one step back is taken.
      int j = this.position - 1;
      ((MainBrowser) this.adapter.browser).onRemoved(view, MultiApplication.normalTabs.get(j), j);
      return;
    }
    // Catches an index the list rejects, such as a negative one from a holder that had no
    // position.
    try
    {
      ((MainBrowser) this.adapter.browser).onRemoved(view, MultiApplication.normalTabs.get(this.position), this.position);
      return;
    }
    catch (IndexOutOfBoundsException e)
    {
      e.printStackTrace();
      Toast.makeText(this.adapter.context, "Failed to delete this tab, please refresh", Toast.LENGTH_SHORT).show();
    }
  }
}
