/*
 * Lays out the browser's app bar for the home screen: a full-width bar 61dp high, placed 120dp
 * from the top, with a transparent background. It also gives roundMeLayout 5dp of elevation and
 * hides the title divider. While the fragment container is hidden, it makes the status bar
 * transparent as well.
 */
package app.browser.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.util.Objects;

public final class HomeToolbarLayoutTask implements Runnable {
    public final MainBrowser browser;
    public HomeToolbarLayoutTask(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(browser);
        // dp values are scaled by density, e.g. at density 2.0, 61dp is 122 px high and the 120dp
        // margin is 240 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (browser.getResources().getDisplayMetrics().density * 61.0F));
        params.setMargins(0,
                (int) (browser.getResources().getDisplayMetrics().density * 120.0F),
                0, 0);
        browser.appBar.setLayoutParams(params);
        browser.appBar.setBackgroundColor(browser.getResources().getColor(R.color.color_transparent));
        // Elevation is set in pixels too, so 5dp becomes 10 px at density 2.0.
        browser.roundMeLayout.setElevation(browser.getResources().getDisplayMetrics().density * 5.0F);
        browser.titleDivider.setVisibility(View.GONE);
        if (browser.fragmentContainer.getVisibility() == View.GONE) {
            k.q.b0.BrowserUtils.setStatusBarColor(browser,
                    browser.getResources().getColor(R.color.color_transparent));
            // In a dark theme, chosen by the Dark Theme preference or by the is_dark string, the
            // window's status bar colour is also set to transparent directly.
            if (browser.preferences.getBoolean("Dark Theme", false)
                    || browser.getString(R.string.is_dark).equals("dark")) {
                browser.getWindow().setStatusBarColor(
                        browser.getResources().getColor(R.color.color_transparent));
            }
        }
    }
}
