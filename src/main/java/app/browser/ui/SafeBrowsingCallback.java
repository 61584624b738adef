package app.browser.ui;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Stateless callback for the WebView safe browsing query, shared through one instance.
 */
public final class SafeBrowsingCallback implements ValueCallback {

    public static final SafeBrowsingCallback instance = new SafeBrowsingCallback();
    /**
     * Check if safe browsing is enabled, from the boolean value that
     * WebView gave. Print the result to Logcat.
     */
    @Override
    public final void onReceiveValue(Object object) {
        // The cast assumes a Boolean; a null value would throw on unboxing.
        final boolean isEnabled = (boolean) object;
        if (isEnabled) {
            Log.d("safe", "Safe browsing enabled");
        } else {
            Log.d("safe", "Safe browsing not enabled");
        }
    }
}
