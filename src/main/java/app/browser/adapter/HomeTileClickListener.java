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

  public HomeTileClickListener(BookmarkAdapter paramBookmarkAdapter, BookmarkAdapter.BookmarkViewHolder paramBookmarkViewHolder, int paramInt)
  {
    this.owner = paramBookmarkAdapter;
    this.holder = paramBookmarkViewHolder;
    this.position = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    BookmarkAdapter localBookmarkAdapter = this.owner;
    BookmarkAdapter.BookmarkViewHolder localBookmarkViewHolder = this.holder;
    localBookmarkAdapter.items.get(localBookmarkViewHolder.getAdapterPosition());
    localBookmarkViewHolder.getAdapterPosition();
    MainBrowser.BookmarkClickHandler localh = (MainBrowser.BookmarkClickHandler)localBookmarkAdapter.callback;
    // An interstitial is shown when one is ready and either adPending is set or adCounter has
    // reached 3. Otherwise the counter counts up and stops at 3; one already past 3 is left to the
    // load below, which stops it at 4.
    if ((localh.browser.isInterstitialReady()) && (localh.browser.adPending))
    {
      localh.browser.showInterstitialAd();
      localh.browser.pendingAction = "";
      localh.browser.adPending = false;
    }
    else if ((localh.browser.isInterstitialReady()) && (localh.browser.adCounter == 3))
    {
      localh.browser.showInterstitialAd();
      localh.browser.pendingAction = "addHome";
      localh.browser.adCounter = 0;
    }
    else if (localh.browser.adCounter < 3)
    {
      MainBrowser localMainBrowser2 = localh.browser;
      localMainBrowser2.adCounter = (1 + localMainBrowser2.adCounter);
    }
    // the sentinel entry shows the host's dialog instead of loading a page
    if (localBookmarkAdapter.items.get(localBookmarkViewHolder.getAdapterPosition()).url.equals("zzzzzzzzzzzzz"))
    {
      localBookmarkAdapter.host.dialog.show();
      return;
    }
    localh = (MainBrowser.BookmarkClickHandler)localBookmarkAdapter.callback;
    HomeTile localHomeTile = localBookmarkAdapter.items.get(localBookmarkViewHolder.getAdapterPosition());
    // If an ad is shown here, the page is not loaded now. pendingAction "loadPage" and pendingUrl keep
    // the URL so it can be loaded after the ad.
    if ((localh.browser.isInterstitialReady()) && (localh.browser.adPending))
    {
      localh.browser.adPending = false;
      localh.browser.showInterstitialAd();
      localh.browser.pendingAction = "loadPage";
      localh.browser.pendingUrl = localHomeTile.url;
      return;
    }
    if ((localh.browser.isInterstitialReady()) && (localh.browser.adCounter == 4))
    {
      localh.browser.showInterstitialAd();
      localh.browser.pendingAction = "loadPage";
      localh.browser.pendingUrl = localHomeTile.url;
      localh.browser.adCounter = 0;
      return;
    }
    // The load happens at once only when no ad was shown. The counter then counts up and stops at
    // 4.
    localh.browser.currentTab.loadUrl(localHomeTile.url);
    if (localh.browser.adCounter != 4)
    {
      MainBrowser localMainBrowser1 = localh.browser;
      localMainBrowser1.adCounter = (1 + localMainBrowser1.adCounter);
    }
  }
}
