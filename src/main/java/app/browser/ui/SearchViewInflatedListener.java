/*
 * Finishes setting up the find-in-page bar once AsyncLayoutInflater has built it. The bar's child2
 * layout replaces everything in the browser's webContainer, the text field is stored as
 * browser.urlInput, and isSearchOpen is set. The keyboard task is then scheduled, and the field
 * and the three buttons get their listeners.
 */
package app.browser.ui;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

public final class SearchViewInflatedListener implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final MainBrowser browser;

    public SearchViewInflatedListener(final MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onInflateFinished(View subView,
                                        int subViewId,
                                        ViewGroup parent) {
        RelativeLayout layout2 = subView.findViewById(R.id.child2);
        // Stored on the browser before the listeners and the delayed task are created, so each of
        // them can reach it through browser.
        browser.urlInput = subView.findViewById(R.id.search_edit);
        ImageButton down = subView.findViewById(R.id.go_down);
        ImageButton up = subView.findViewById(R.id.go_up);
        ImageButton cancel = subView.findViewById(R.id.cancel_search);

        // removeAllViews() discards whatever the container showed before, so the bar takes over
        // the whole container.
        browser.webContainer.removeAllViews();
        browser.webContainer.addView(layout2);
        browser.isSearchOpen = true;

        // This callback runs on the main thread, so the Handler posts there. ShowKeyboardTask
        // runs 150 ms later.
        new Handler()
                .postDelayed(
                        new ShowKeyboardTask(browser), 150L);

        browser.urlInput.addTextChangedListener(
                new SearchTextWatcher(browser));

        down.setOnClickListener(
                new FindNextClickListener(browser));

        up.setOnClickListener(
                new FindPrevClickListener(browser));

        cancel.setOnClickListener(
                new ClearUrlClickListener(browser));
    }
}
