/*
 * Click handler that dismisses the browser's rating dialog; ratingDialog must be set before a
 * click arrives.
 */
package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public final class RatingDismissClickListener implements View.OnClickListener {
    public final MainBrowser activity;

    public RatingDismissClickListener(MainBrowser activity) {
        this.activity = activity;
    }

    /**
     * Dismiss the rating dialog.
     */
    @Override
    public final void onClick(View view) {
        activity.ratingDialog.dismiss();
    }
}
