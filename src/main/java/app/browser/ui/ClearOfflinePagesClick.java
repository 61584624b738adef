/*
 * Asks for confirmation, then wipes the saved offline pages folder. The click only hides the
 * options dialog and shows an EditDialog; the deletion happens in its callback. On result 1, each
 * entry directly inside the app's external Documents folder is deleted, then the folder itself,
 * and the activity's list is swapped for its empty view.
 */
package app.browser.ui;

import android.content.Context;
import android.os.Environment;
import android.view.View;

import app.browser.ui2.EditDialog;

import com.renlario.web.browser.OfflineActivity;

import java.io.File;

public class ClearOfflinePagesClick implements View.OnClickListener {
    public final OfflineActivity activity;

    public ClearOfflinePagesClick(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.optionsDialog.hide();
        EditDialog editDialog = new EditDialog(activity, new EditDialog.ResultCallback() {
            @Override
            public void onResult(int result) {
                if (result == 1) {
                    Context context = activity;
                    String absolutePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                    File directory = new File(absolutePath);
                    if (directory.isDirectory()) {
                        File[] files = directory.listFiles();
                        // listFiles() returns null when the listing fails, and the empty array
                        // keeps the loop below from throwing.
                        if (files == null) {
                            files = new File[0];
                        }
                        int length = files.length;
                        for (int index = 0; index < length; index++) {
                            files[index].delete();
                        }
                        if (directory.exists()) {
                            // File.delete() on a directory succeeds only once it is empty, so any
                            // entry not deleted above leaves the folder in place.
                            directory.delete();
                        }
                    }
                    // The views switch whenever the result is 1, even if the folder was not there.
                    activity.listView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        editDialog.titleView.setText("Clear all offline pages?");
        editDialog.messageView.setText("All offline pages will be cleared permanently, are you sure you want to do this?");
        // okButton carries the "Cancel" label and cancelButton the "Yes" label; which button
        // yields result 1 is decided inside EditDialog.
        editDialog.okButton.setText("Cancel");
        editDialog.cancelButton.setText("Yes");
        editDialog.dialog.show();
    }
}
