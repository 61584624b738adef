/*
 * Takes the user from the About screen into the main browser with the privacy page address to
 * open, then closes the About screen.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;

import com.renlario.web.browser.About;
import com.renlario.web.browser.MainBrowser;

public final class PrivacyLinkClickListener implements View.OnClickListener {
    public final About activity;

    public PrivacyLinkClickListener(About activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, MainBrowser.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "hist" action and the address in EXTRA_TEXT travel in the intent, and finishing
        // About keeps it off the back stack.
        intent.setAction("hist");
        intent.putExtra(Intent.EXTRA_TEXT, "https://browser-maker.example/privacy.html");
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
