package app.browser.adapter;

import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;

public final class TabSelectListener
  implements View.OnClickListener
{
  public final TabAdapter adapter;
  public final TabAdapter.TabViewHolder holder;

  public TabSelectListener(TabAdapter adapter, TabAdapter.TabViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public final void onClick(View view)
  {
    // A holder being removed has no position (-1), and with no tab left there is none to select:
    // the tap then does nothing.
    if (this.holder.getAdapterPosition() < 0 || MultiApplication.privateTabs.isEmpty())
      return;
    // A stale holder at or past the end is clamped to the last tab. With 2 tabs, position 2
    // selects index 1.
    if (this.holder.getAdapterPosition() >= MultiApplication.privateTabs.size()){
      int i = -1 + MultiApplication.privateTabs.size();
      ((MainBrowser) this.adapter.browser).onClicked(view, MultiApplication.privateTabs.get(i), i);
      return;
    }
    ((MainBrowser) this.adapter.browser).onClicked(view, MultiApplication.privateTabs.get(this.holder.getAdapterPosition()), this.holder.getAdapterPosition());
  }
}
