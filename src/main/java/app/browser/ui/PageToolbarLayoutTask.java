/*
 * Runnable that resets the browser's appBar to a full-width bar of fixed height, with no margins
 * and the new-window color, and drops roundMeLayout's elevation. When no fragment is shown, it
 * also restores the default status bar.
 */
package app.browser.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.util.Objects;

public final class PageToolbarLayoutTask implements Runnable {

    public final MainBrowser activity;

    public PageToolbarLayoutTask(MainBrowser activity) {
        this.activity = activity;
    }

    /**
     * A runnable to set the layout for the toolbar (like the search bar)
     * and set the appBar color.
     */
    @Override
    public final void run() {
        // Create a new params using the layout
        Objects.requireNonNull(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (61 * activity.getResources().getDisplayMetrics().density));
        params.setMargins(0, 0, 0, 0);
        activity.appBar.setLayoutParams(params);
        activity.appBar.setBackgroundColor(activity.getResources().getColor(R.color.new_window_color));
        activity.roundMeLayout.setElevation(0.0F);
        // The status bar is left untouched while the fragment container is visible.
        if (activity.fragmentContainer.getVisibility() == View.GONE) {
            k.q.b0.BrowserUtils.setDefaultStatusBar(activity);
            // The dark tint applies when either the "Dark Theme" preference is set or the is_dark
            // resource string equals "dark".
            if (activity.preferences
                    .getBoolean("Dark Theme", false) || activity.getString(R.string.is_dark).equals("dark")) {
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.new_window_color));
            }
        }
    }
}
