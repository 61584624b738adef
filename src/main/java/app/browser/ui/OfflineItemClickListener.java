/*
 * Opens a tapped offline page in MainBrowser and closes the offline list. The page is stored in
 * activity.selectedPage and its path is turned into a file URL. That URL goes to the browser as
 * EXTRA_TEXT with the action "hist".
 */
package app.browser.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.OfflineActivity;
import com.renlario.web.browser.R;

public final class OfflineItemClickListener implements AdapterView.OnItemClickListener {
    public final OfflineActivity activity;

    public OfflineItemClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(activity, MainBrowser.class);
        activity.selectedPage = activity.pages.get(i);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("hist");
        String browseFURL = "file://" + activity.selectedPage.filePath;
        intent.putExtra(Intent.EXTRA_TEXT, browseFURL);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
