package app.browser.ui;

import android.view.View;
import android.widget.Toast;

import com.renlario.web.browser.MainBrowser;

public class FindNextClickListener implements View.OnClickListener{

    public final MainBrowser activity;

    public FindNextClickListener(MainBrowser activity) {
        this.activity = activity;
    }

    /**
     * Find the next match in the webpage through the Webview's findNext method.
     * When forward is true, it will find the next instance of a keyword in the webpage
     * after the current instance is found.
     *
     * @param view The view that was clicked
     */
    @Override
    public void onClick(View view) {
        // The check reads urlInput, the same field holding the search text. When it is empty, only
        // a toast shows and no search step runs.
        if (activity.urlInput.getText().toString().isEmpty()) {
            Toast.makeText(activity, "Empty box", Toast.LENGTH_SHORT).show();
        } else {
            MainBrowser.hideKeyboard(activity, activity);
            // true steps forward from the current match. Matches must come from an earlier find on
            // this WebView.
            activity.currentTab.webView.findNext(true);
        }
    }
}
