/*
 * Feeds every touch on a view to the web view's gesture detector and returns false, so the view
 * still handles the event itself.
 */
package app.browser.ui2;

import android.view.MotionEvent;
import android.view.View;

public final class TouchForwarder implements View.OnTouchListener {
    public final BrowserWebView webView;

    public TouchForwarder(BrowserWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.webView.gestureDetector.onTouchEvent(event);
        return false;
    }
}
