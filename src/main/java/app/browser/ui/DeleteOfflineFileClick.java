/*
 * Deletes the offline page held in activity.selectedPage from pagesDir. Only if the file was
 * actually removed does it drop the page from the adapter and show "Deleted".
 */
package app.browser.ui;

import android.view.View;
import android.widget.Toast;

import com.renlario.web.browser.OfflineActivity;

import java.io.File;

public class DeleteOfflineFileClick implements View.OnClickListener {
    public final OfflineActivity activity;

    public DeleteOfflineFileClick(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        File toBeDeleted = new File(activity.pagesDir, activity.selectedPage.fileName);
        if (toBeDeleted.delete()) {
            activity.adapter.remove(activity.selectedPage);
            activity.adapter.notifyDataSetChanged();
            if (activity.pages.isEmpty()) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
            Toast.makeText(activity, "Deleted", Toast.LENGTH_LONG).show();
        }
        // The options dialog is hidden on both paths, so a failed delete closes it with no
        // message.
        activity.optionsDialog.hide();
    }
}
