/*
 * Closes every tab of the current mode once the user confirms the close-all dialog. Private tabs
 * are only destroyed and cleared. Normal tabs are saved, destroyed and have their id-named and
 * favicon files removed, and then the saveRestoreTab table is emptied. Both paths refresh the tab
 * adapter, hide the tab fragment, add a new tab and show a toast.
 */
package app.browser.ui;

import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.browser.adapter.BackgroundTabAdapter;
import app.browser.ui2.EditDialog;
import app.browser.db.BookmarkDbHelper;
import app.browser.tab.TabFragment;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

public final class CloseAllTabsListener implements EditDialog.ResultCallback {
    public final MainBrowser browser;
    public CloseAllTabsListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onResult(int result) {
        Objects.requireNonNull(browser);
        // 1 means the user confirmed closing all tabs
        if (result == 1) {
            if (browser.isPrivateMode()) {
                RecyclerView.Adapter adapter = browser.privateTabAdapter;
                Objects.requireNonNull(adapter);
                for (TabFragment tab : MultiApplication.privateTabs) {
                    // Private tabs get no save and no file cleanup; only the WebView is released.
                    tab.webView.destroy();
                }
                MultiApplication.privateTabs.clear();
                adapter.notifyDataSetChanged();
                browser.hideFragmentAnimated();
                browser.addTab(null);
            } else {
                BackgroundTabAdapter adapter = browser.tabAdapter;
                Objects.requireNonNull(adapter);
                for (TabFragment tab : MultiApplication.normalTabs) {
                    try {
                        // A failed save is only printed, so the loop still destroys the tab and
                        // removes its files.
                        tab.webView.saveTab(tab.tabId);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    tab.webView.destroy();
                    // For tab id 7 the files removed are 7 and favicon7 in the app's private files
                    // directory.
                    File saveFile = adapter.context.getFileStreamPath(String.valueOf(tab.tabId));
                    if (saveFile.exists()) saveFile.delete();
                    File faviconFile = adapter.context.getFileStreamPath("favicon" + tab.tabId);
                    if (faviconFile.exists()) faviconFile.delete();
                }
                MultiApplication.normalTabs.clear();
                adapter.notifyDataSetChanged();
                SQLiteOpenHelper manager = new BookmarkDbHelper(browser);
                // Clears every row of saveRestoreTab through a short-lived helper that is closed
                // right afterwards.
                manager.getWritableDatabase().execSQL("DELETE FROM saveRestoreTab");
                manager.close();
                browser.hideFragmentAnimated();
                browser.addTab(null);
            }
            Toast.makeText(browser, "All tabs closed", Toast.LENGTH_LONG).show();
        }
    }
}
