package app.browser.adapter;

import android.view.View;

import app.browser.model.HomeTile;

import com.renlario.web.browser.MainBrowser;

/**
 * Handles a click on a home grid tile. It may show an interstitial ad, and it either opens the host
 * dialog or loads the tile's URL in the current tab.
 */
public final class HomeTileClickListener
  implements View.OnClickListener
{
  public final BookmarkAdapter owner;
  public final BookmarkAdapter.BookmarkViewHolder holder;
  public final int position;

  public HomeTileClickListener(BookmarkAdapter adapter, BookmarkAdapter.BookmarkViewHolder holder, int position)
  {
    this.owner = adapter;
    this.holder = holder;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    BookmarkAdapter adapter = this.owner;
    BookmarkAdapter.BookmarkViewHolder tileHolder = this.holder;
    adapter.items.get(tileHolder.getAdapterPosition());
    tileHolder.getAdapterPosition();
    MainBrowser.BookmarkClickHandler handler = (MainBrowser.BookmarkClickHandler)adapter.callback;
    // An interstitial is shown when one is ready and either adPending is set or adCounter has
    // reached 3. Otherwise the counter counts up and stops at 3; one already past 3 is left to the
    // load below, which stops it at 4.
    if ((handler.browser.isInterstitialReady()) && (handler.browser.adPending))
    {
      handler.browser.showInterstitialAd();
      handler.browser.pendingAction = "";
      handler.browser.adPending = false;
    }
    else if ((handler.browser.isInterstitialReady()) && (handler.browser.adCounter == 3))
    {
      handler.browser.showInterstitialAd();
      handler.browser.pendingAction = "addHome";
      handler.browser.adCounter = 0;
    }
    else if (handler.browser.adCounter < 3)
    {
      handler.browser.adCounter = (1 + handler.browser.adCounter);
    }
    // the sentinel entry shows the host's dialog instead of loading a page
    if (adapter.items.get(tileHolder.getAdapterPosition()).url.equals(BookmarkAdapter.ADD_TILE_URL))
    {
      adapter.host.dialog.show();
      return;
    }
    handler = (MainBrowser.BookmarkClickHandler)adapter.callback;
    HomeTile tile = adapter.items.get(tileHolder.getAdapterPosition());
    // If an ad is shown here, the page is not loaded now. pendingAction "loadPage" and pendingUrl keep
    // the URL so it can be loaded after the ad.
    if ((handler.browser.isInterstitialReady()) && (handler.browser.adPending))
    {
      handler.browser.adPending = false;
      handler.browser.showInterstitialAd();
      handler.browser.pendingAction = "loadPage";
      handler.browser.pendingUrl = tile.url;
      return;
    }
    if ((handler.browser.isInterstitialReady()) && (handler.browser.adCounter == 4))
    {
      handler.browser.showInterstitialAd();
      handler.browser.pendingAction = "loadPage";
      handler.browser.pendingUrl = tile.url;
      handler.browser.adCounter = 0;
      return;
    }
    // The load happens at once only when no ad was shown. The counter then counts up and stops at
    // 4.
    handler.browser.currentTab.loadUrl(tile.url);
    if (handler.browser.adCounter != 4)
    {
      handler.browser.adCounter = (1 + handler.browser.adCounter);
    }
  }
}
