/*
 * Runnable that retries loading the interstitial ad of the browser held by an ad timer task. It
 * acts only after a failed load and while some network is active.
 */
package app.browser.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.renlario.web.browser.MainBrowser;

public final class NetworkAdRetryTask implements Runnable {

    public final MainBrowser.AdTimerTask timerTask;

    public NetworkAdRetryTask(MainBrowser.AdTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    /**
     * Reloads the interstitial ad after a failed load, once a network
     * connection is available and no ad is ready yet.
     */
    @Override
    public final void run() {
        boolean connect;
        Activity thisActivity = timerTask.browser;
        ConnectivityManager connectivityManager = (ConnectivityManager) thisActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any non-null active network counts as connected, and its state is not checked further.
        connect = connectivityManager.getActiveNetworkInfo() != null;
        if (connect) {
            MainBrowser browser = timerTask.browser;
            if (browser.adFailed) {
                // The flag is cleared before loading, so a later run retries only after a new
                // failure sets it again. It is cleared even when no load starts, because an ad is
                // ready or absent.
                browser.adFailed = false;
                if (browser.interstitialAd != null && !browser.isInterstitialReady()) {
                    browser.interstitialAd.loadAd();
                }
            }
        }
    }
}
