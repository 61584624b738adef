/*
 * Reopens a saved offline page in the normal browser. It sets the Private_br preference to false
 * and starts MainBrowser with the custom view action and the page's path as a file URL. It then
 * finishes with a fade and hides the FAB.
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.OfflineActivity;
import com.renlario.web.browser.R;

public class OpenOnlineListener implements View.OnClickListener {
    public final OfflineActivity activity;
    public OpenOnlineListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.preferences.edit().putBoolean("Private_br",false).apply();
        Intent intent = new Intent(this.activity, MainBrowser.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.renlario.web.browser.MULTI_ACTION_VIEW");
        intent.putExtra(Intent.EXTRA_TEXT, "file://" + activity.selectedPage.filePath);
        activity.startActivity(intent);
        this.activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.fab.hide();
    }
}
