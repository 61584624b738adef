/*
 * Sends the chosen wallpaper's title to MainBrowser in an intent with the action
 * "change_wallpaper", then finishes the picker. The wallpaper view's context is cast to Activity,
 * so the picker must host it directly.
 */
package app.browser.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renlario.web.browser.MainBrowser;

public final class WallpaperClickListener
  implements View.OnClickListener
{
  public final WallpaperAdapter adapter;
  public final WallpaperAdapter.WallpaperViewHolder holder;
  public final int position;

  public WallpaperClickListener(WallpaperAdapter adapter, WallpaperAdapter.WallpaperViewHolder holder, int position)
  {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    Activity activity = (Activity)this.holder.wallpaper.getContext();
    Intent intent = new Intent(activity, MainBrowser.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction("change_wallpaper");
    // position is the index from the last bind, so the title comes from whatever item sits at that
    // index when tapped.
    intent.putExtra(Intent.EXTRA_TEXT, this.adapter.items.get(this.position).title);
    activity.startActivity(intent);
    activity.finish();
  }
}
