/*
 * Opens the background tab bound at a fixed index by passing the tab and its index to
 * MainBrowser.onClicked. An index at or past the list end steps back by one, so with 2 tabs,
 * position 2 opens index 1.
 */
package app.browser.adapter;

import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;

public final class TabOpenListener
  implements View.OnClickListener
{
  public final BackgroundTabAdapter adapter;
  public final int position;

  public TabOpenListener(BackgroundTabAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    // Unlike TabCloseListener, nothing here catches a failed list read.
    if (this.position >= MultiApplication.normalTabs.size()){
      int j = this.position - 1;
      ((MainBrowser) this.adapter.browser).onClicked(view, MultiApplication.normalTabs.get(j), j);
      return;
    }
    ((MainBrowser) this.adapter.browser).onClicked(view, MultiApplication.normalTabs.get(this.position), this.position);
  }
}
