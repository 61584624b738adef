/*
 * Runs on the handler's thread after TabStateLoader has read a tab's file. It applies any saved
 * Bundle to the web view and then clears the field, so a state is applied at most once.
 */
package app.browser.ui2;

import android.os.Bundle;
import android.util.Log;

import java.util.Objects;

public final class RestoreStateTask implements Runnable {
    public final BrowserWebView webView;

    public RestoreStateTask(BrowserWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(webView);
        Log.d("web", "Finished executing");
        Bundle bundle = webView.savedState;
        if (bundle != null) {
            webView.restoreState(bundle);
        }
        webView.savedState = null;

    }
}
