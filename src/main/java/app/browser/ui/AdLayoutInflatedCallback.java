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
     * @param viewStub The inflated view.
     * @param inflated The layout resource id.
     * @param variable The parent view group.
     */
    @Override
    public final void onInflateFinished(View viewStub, int inflated, ViewGroup variable) {
        final RelativeLayout rel = viewStub.findViewById(R.id.back);
        MainBrowser activity = this.activity;
        final ProgressBar progressIcon = this.progressBar;
        // 8 is View.GONE, so the progress bar stops taking layout space as well.
        progressIcon.setVisibility(8);
        // -1 is MATCH_PARENT for both width and height, so the back layout fills the root.
        activity.rootLayout.addView(rel, -1, -1);
        activity.bindViews(viewStub);
    }
}
