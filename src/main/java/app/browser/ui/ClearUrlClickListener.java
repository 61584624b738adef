package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public final class ClearUrlClickListener implements View.OnClickListener {

    public final MainBrowser activity;

    public ClearUrlClickListener(MainBrowser activity) {
        this.activity = activity;
    }

    /**
     * The web container is cleared and replaced with the roundMeLayout,
     * the search is marked as closed and the urlInput is cleared.
     *
     * @param mView The view that was clicked
     */
    @Override
    public final void onClick(View mView) {
        // removeAllViews also detaches roundMeLayout if it was already here, so re-adding it does
        // not throw and it ends up the only child.
        activity.webContainer.removeAllViews();
        activity.webContainer.addView(activity.roundMeLayout);
        activity.isSearchOpen = false;
        activity.urlInput.setText("");
    }
}
