/*
 * Dismiss listener that stops auto-refresh on the browser's MREC ad view when a dialog closes;
 * when mrecAdView is null it does nothing.
 */
package app.browser.ui;

import android.content.DialogInterface;

import com.renlario.web.browser.MainBrowser;
import com.applovin.mediation.ads.MaxAdView;

public class StopAdRefreshOnDismiss implements DialogInterface.OnDismissListener {
    public final MainBrowser browser;

    public StopAdRefreshOnDismiss(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Read once into a local, so the null check and the call use the same reference.
        MaxAdView adView = browser.mrecAdView;
        if (adView != null) {
            adView.stopAutoRefresh();
        }
    }
}
