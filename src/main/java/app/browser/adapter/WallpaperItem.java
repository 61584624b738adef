/*
 * Holds one wallpaper: its title is sent when it is chosen, its thumbnail is drawn in the grid,
 * and the tag "current" marks the one in use.
 */
package app.browser.adapter;

import android.graphics.Bitmap;

public class WallpaperItem
{
  public String title;
  public Bitmap thumbnail;
  public String tag;

  public WallpaperItem(String title, Bitmap thumbnail, String tag)
  {
    this.title = title;
    this.thumbnail = thumbnail;
    this.tag = tag;
  }
}
