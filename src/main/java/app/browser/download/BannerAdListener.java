/*
 * Reacts to banner ad events from the AppLovin MAX SDK. When an ad loads, it makes room at the
 * bottom of the activity's root layout and shows adView. Every other event, load and display
 * failures included, is ignored, so a failed banner leaves adView as it was.
 */
package app.browser.download;

import android.view.View;

import com.renlario.web.browser.utils.DownloadActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import app.browser.ui.util.FileUtils;

public class BannerAdListener implements MaxAdViewAdListener {

    public BannerAdListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public final DownloadActivity activity;

    @Override
    public void onAdLoaded(final MaxAd ad) {
        // Padding is raised to 55dp only when it is below that; setPadding also sets left, top and
        // right padding to 0.
        if(activity.rootLayout.getPaddingBottom() < (int) FileUtils.dpToPx(activity.getApplicationContext(),55.0f))
            activity.rootLayout.setPadding(0, 0, 0, (int)FileUtils.dpToPx(activity.getApplicationContext(),55.0f));
        activity.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) { }
    @Override
    public void onAdHidden(final MaxAd ad) { }
    @Override
    public void onAdCollapsed(final MaxAd ad) { }
    @Override
    public void onAdExpanded(final MaxAd ad) { }
    @Override
    public void onAdClicked(final MaxAd ad) { }
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) { }
    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }

}
