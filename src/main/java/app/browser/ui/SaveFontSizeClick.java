/*
 * Confirm button for the font size dialog. It closes the dialog before writing the preferences,
 * then has the current tab's WebView reapply its settings.
 */
package app.browser.ui;

import android.app.AlertDialog;
import android.view.View;

import com.renlario.web.browser.MainBrowser;

/**
 * Saves the slider value held in textSize under both "textsize" and "sp_fontSize".
 */
public class SaveFontSizeClick implements View.OnClickListener {
    public final MainBrowser browser;
    public final AlertDialog dialog;

    public SaveFontSizeClick(MainBrowser browser, AlertDialog dialog) {
        this.browser = browser;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        browser.preferences
                .edit()
                .putString("textsize", browser.textSize)
                .apply();

        browser.preferences
                .edit()
                .putString("sp_fontSize", browser.textSize)
                .apply();

        // Both apply() calls update the in-memory preferences at once, so any read of
        // browser.preferences from here on sees the new size.
        browser.currentTab.webView.applySettings();
    }
}
