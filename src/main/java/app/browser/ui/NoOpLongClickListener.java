/*
 * Swallows long presses: returning true consumes them so nothing else reacts, and the browser
 * argument is ignored.
 */
package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public class NoOpLongClickListener implements View.OnLongClickListener {

    public NoOpLongClickListener(MainBrowser browser) {

    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
