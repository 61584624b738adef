/*
 * Opens MockActivity from the browser when clicked; MainViewBinder attaches it to the star image
 * in the toolbar.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MockActivity;

/**
 * Starts the mock activity.
 */
public final class MockActivityClick implements View.OnClickListener {
    public final MainBrowser browser;

    @Override
    public final void onClick(View v) {
        browser.startActivity(new Intent(browser, MockActivity.class));
    }

    public MockActivityClick(MainBrowser browser) {
        this.browser = browser;
    }
}
