package app.browser.ui;

import android.view.View;
import android.widget.Toast;

import com.renlario.web.browser.MainBrowser;

public class FindPrevClickListener implements View.OnClickListener {

    public final MainBrowser activity;

    public FindPrevClickListener(MainBrowser activity) {
        this.activity = activity;
    }

    /**
     * Find the previous result in the WebView, going backwards from the current instance.
     *
     * @param view The view that was clicked.
     */
    @Override public void onClick(View view) {
        // Empty input shows a toast and skips the search.
        if (activity.urlInput.getText().toString().isEmpty()) {
            Toast.makeText(activity, "Empty box", Toast.LENGTH_SHORT).show();
        } else {
            MainBrowser.hideKeyboard(activity, activity);
            // false steps backwards to the previous match, the mirror of FindNextClickListener.
            activity.currentTab.webView.findNext(false);
        }
    }
}
