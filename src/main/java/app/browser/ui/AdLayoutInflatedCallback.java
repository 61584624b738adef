package app.browser.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

/**
 * Callback for a finished layout inflation that replaces the progress bar with the loaded content.
 */
public final class AdLayoutInflatedCallback implements AsyncLayoutInflater.OnInflateFinishedListener {

    public final Bundle args;
    public final MainBrowser activity;
    public final ProgressBar progressBar;

    public AdLayoutInflatedCallback(MainBrowser activity, ProgressBar progressBar, Bundle args) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.args = args;
    }

    /**
     * Called once the layout is inflated: hides the progress bar, adds the
     * layout to the root layout and binds the views of the activity.
     *
     * @param view   The inflated view.
     * @param resid  The layout resource id.
     * @param parent The parent view group.
     */
    @Override
    public final void onInflateFinished(View view, int resid, ViewGroup parent) {
        final RelativeLayout rel = view.findViewById(R.id.back);
        // GONE, not INVISIBLE, so the progress bar stops taking layout space as well.
        progressBar.setVisibility(View.GONE);
        // The back layout fills the root.
        activity.rootLayout.addView(rel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.bindViews(view);
    }
}
