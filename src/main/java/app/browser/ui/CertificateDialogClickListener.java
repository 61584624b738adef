/*
 * Shows the current tab's TLS certificate in a dialog. The issuer and subject distinguished names
 * and the two validity dates are read from the WebView's SslCertificate and written into an
 * inflated layout. The dialog is shown with a transparent background and the popup animation. When
 * the tab has no certificate, a long toast is shown instead.
 */
package app.browser.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslCertificate;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import java.util.Objects;
import timber.log.Timber;

public class CertificateDialogClickListener implements View.OnClickListener {

    public final MainBrowser browser;

    public CertificateDialogClickListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        // getCertificate is called again below, and this null check is what guards that second
        // call.
        if (browser.currentTab.webView.getCertificate() != null) {
            View dialogLayout = View.inflate(browser, R.layout.ssl_cert_dialog, null);

            TextView issuedBy = dialogLayout.findViewById(R.id.issuedBy);
            TextView issuedTo = dialogLayout.findViewById(R.id.issuedTo);
            TextView validFrom = dialogLayout.findViewById(R.id.validFrom);
            TextView expireOn = dialogLayout.findViewById(R.id.expireOn);
            SslCertificate sslCertificate = browser.currentTab.webView.getCertificate();

            String issuedByName = sslCertificate.getIssuedBy().getDName();
            String issuedToName = sslCertificate.getIssuedTo().getDName();
            // Date.toString formats both dates with its fixed pattern in the default time zone,
            // not with a pattern chosen here.
            String validFromDate = sslCertificate.getValidNotBeforeDate().toString();
            String expireOnDate = sslCertificate.getValidNotAfterDate().toString();

            Timber.d("issuedBy = " + issuedByName + " issuedTo = " + issuedToName + " validFrom = " + validFromDate + " expireOn = " + expireOnDate);
            issuedBy.setText(issuedByName);
            issuedTo.setText(issuedToName);
            validFrom.setText(validFromDate);
            expireOn.setText(expireOnDate);

            AlertDialog.Builder builder = new AlertDialog.Builder(browser);
            builder.setView(dialogLayout);
            AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            // requireNonNull throws NullPointerException when the dialog has no window, before any
            // attribute is touched.
            Objects.requireNonNull(window);
            // The animation and background are set before show(), so the window opens with both
            // already applied.
            window.getAttributes().windowAnimations = R.style.popupAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        } else {
            Toast.makeText(browser, "SSL certificate not available", Toast.LENGTH_LONG).show();

        }
    }
}
