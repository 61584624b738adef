/*
 * Click handler that opens QR_CodeScannerActivity. The browser is not finished, so it stays below
 * the scanner on the back stack.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.QR_CodeScannerActivity;

public final class QrScannerClickListener implements View.OnClickListener {
    public final MainBrowser browser;

    public QrScannerClickListener(MainBrowser browser) {
        super();
        this.browser = browser;
    }

    @Override
    public final void onClick(View v) {
        MainBrowser context = this.browser;
        context.startActivity(new Intent(context, QR_CodeScannerActivity.class));
    }

}
