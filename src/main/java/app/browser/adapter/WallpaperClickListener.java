package app.browser.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.renlario.web.browser.MainBrowser;

/**
 * Sends the chosen wallpaper's title back to MainBrowser.
 */
public final class WallpaperClickListener
  implements View.OnClickListener
{
  public final WallpaperAdapter adapter;
  public final WallpaperAdapter.WallpaperViewHolder holder;
  public final int position;

  public WallpaperClickListener(WallpaperAdapter paramWallpaperAdapter, WallpaperAdapter.WallpaperViewHolder paramWallpaperViewHolder, int paramInt)
  {
    this.adapter = paramWallpaperAdapter;
    this.holder = paramWallpaperViewHolder;
    this.position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    WallpaperAdapter localWallpaperAdapter = this.adapter;
    WallpaperAdapter.WallpaperViewHolder localWallpaperViewHolder = this.holder;
    int i = this.position;
    // The cast needs the view to be hosted in an Activity.
    Activity localActivity = (Activity)localWallpaperViewHolder.wallpaper.getContext();
    Intent localIntent = new Intent(localActivity, MainBrowser.class);
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.setAction("change_wallpaper");
    // The position was fixed at bind time.
    localIntent.putExtra(Intent.EXTRA_TEXT, localWallpaperAdapter.items.get(i).title);
    localActivity.startActivity(localIntent);
    // This screen is closed after the hand-off.
    localActivity.finish();
  }
}
