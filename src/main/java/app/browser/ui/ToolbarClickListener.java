package app.browser.ui;

import android.view.View;

import com.renlario.web.browser.MainBrowser;

public class ToolbarClickListener implements View.OnClickListener {

    public final MainBrowser browser;

    public ToolbarClickListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        browser.restoreLayout();
    }
}
