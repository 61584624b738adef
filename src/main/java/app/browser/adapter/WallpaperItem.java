package app.browser.adapter;

import android.graphics.Bitmap;

/**
 * The title is what a click sends to MainBrowser. The tag "current" marks the active wallpaper.
 */
public class WallpaperItem
{
  public String title;
  public Bitmap thumbnail;
  public String tag;

  public WallpaperItem(String paramString1, Bitmap paramBitmap, String paramString2)
  {
    this.title = paramString1;
    this.thumbnail = paramBitmap;
    this.tag = paramString2;
  }
}
