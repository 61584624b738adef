package app.browser.adapter;

import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;

public final class TabOpenListener
  implements View.OnClickListener
{
  public final BackgroundTabAdapter adapter;
  public final int position;

  public TabOpenListener(BackgroundTabAdapter paramBackgroundTabAdapter, int paramInt)
  {
    this.adapter = paramBackgroundTabAdapter;
    this.position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    BackgroundTabAdapter localBackgroundTabAdapter = this.adapter;
    int i = this.position;
    // A position at or past the end steps back one. With 4 saved tabs, position 4 opens index 3.
    if (i >= MultiApplication.normalTabs.size()){
      int j = i - 1;
      ((MainBrowser) localBackgroundTabAdapter.browser).onClicked(paramView, MultiApplication.normalTabs.get(j), j);
      return;
    }
    ((MainBrowser) localBackgroundTabAdapter.browser).onClicked(paramView, MultiApplication.normalTabs.get(i), i);
  }
}
