package app.browser.adapter;

import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;

public final class TabSelectListener
  implements View.OnClickListener
{
  public final TabAdapter adapter;
  public final TabAdapter.TabViewHolder holder;

  public TabSelectListener(TabAdapter paramTabAdapter, TabAdapter.TabViewHolder paramTabViewHolder)
  {
    this.adapter = paramTabAdapter;
    this.holder = paramTabViewHolder;
  }

  @Override
  public final void onClick(View paramView)
  {
    TabAdapter localTabAdapter = this.adapter;
    TabAdapter.TabViewHolder localTabViewHolder = this.holder;
    // A holder being removed has no position (-1), and with no tab left there is none to select:
    // the tap then does nothing.
    if (localTabViewHolder.getAdapterPosition() < 0 || MultiApplication.privateTabs.isEmpty())
      return;
    // A stale holder at or past the end is clamped to the last tab. With 2 tabs, position 2
    // selects index 1.
    if (localTabViewHolder.getAdapterPosition() >= MultiApplication.privateTabs.size()){
      int i = -1 + MultiApplication.privateTabs.size();
      ((MainBrowser) localTabAdapter.browser).onClicked(paramView, MultiApplication.privateTabs.get(i), i);
      return;
    }
    ((MainBrowser) localTabAdapter.browser).onClicked(paramView, MultiApplication.privateTabs.get(localTabViewHolder.getAdapterPosition()), localTabViewHolder.getAdapterPosition());
  }
}
