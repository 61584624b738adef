/*
 * Handles rating changes. A rating above 3.5, such as 4.0 but not 3.5, closes the rating dialog
 * and opens the market details URI for this package.
 */
package app.browser.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.RatingBar;

import com.renlario.web.browser.MainBrowser;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final MainBrowser browser;

    public RatingChangeListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

        if (rating > 3.5) {

            browser.ratingDialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + browser.getPackageName()));
            browser.startActivity(intent);

        }
        // The "rate" preference is set to false for every rating change, low ratings included.
        browser.preferences.edit().putBoolean("rate", false).apply();
    }
}
