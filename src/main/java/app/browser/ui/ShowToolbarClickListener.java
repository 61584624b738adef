package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public final class ShowToolbarClickListener implements View.OnClickListener {

    public final MainBrowser browser;

    @Override
    public final void onClick(View view) {
        // The fade-in below runs on every click, even when the bar was already shown.
        if (browser.appBar.getVisibility() == View.GONE) {
            k.q.b0.BrowserUtils.showBar(browser.appBar);
        }
        browser.fragmentContainer.startAnimation(browser.fadeInAnimation);
    }

    public ShowToolbarClickListener(MainBrowser browser) {
        this.browser = browser;
    }


}
