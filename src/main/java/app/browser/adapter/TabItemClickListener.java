package app.browser.adapter;

import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;

public class TabItemClickListener
  implements View.OnClickListener
{
  public final TabAdapter adapter;
  public final TabAdapter.TabViewHolder holder;

  public TabItemClickListener(TabAdapter adapter, TabAdapter.TabViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view)
  {
    // A holder being removed has no position (-1), and with no tab left there is none to close:
    // the tap then does nothing.
    if (this.holder.getAdapterPosition() < 0 || MultiApplication.privateTabs.isEmpty())
      return;
    // A stale holder can point at or past the end after tabs close. The position is then clamped
    // to the last tab: with 3 tabs, position 3 becomes index 2.
    if (this.holder.getAdapterPosition() >= MultiApplication.privateTabs.size())
    {
      int i = -1 + MultiApplication.privateTabs.size();
      ((MainBrowser) this.adapter.browser).onRemoved(view, MultiApplication.privateTabs.get(i), i);
      return;
    }
    ((MainBrowser) this.adapter.browser).onRemoved(view, MultiApplication.privateTabs.get(this.holder.getAdapterPosition()), this.holder.getAdapterPosition());
  }
}
