/*
 * Handles the add-bookmark dialog's result on the main browser screen. When the user confirms with
 * a non-empty title and URL, the dialog's toggle decides where the entry goes. If the toggle is
 * checked, the entry is written to the bookDb table of the browser's database, and the home tiles
 * list and its adapter are reloaded. Otherwise it becomes a shortcut through
 * MockActivity.addShortcut.
 */
package app.browser.ui;

import android.content.ContentValues;
import android.widget.Toast;

import app.browser.adapter.BookmarkAdapter;
import app.browser.ui2.EditDialog;
import app.browser.ui2.UrlUtils;
import app.browser.core.main.database.DownloadDatabase;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MockActivity;

import java.util.List;
import java.util.Objects;

public final class AddBookmarkListener implements EditDialog.ResultCallback {
    public final MainBrowser browser;
    public AddBookmarkListener(MainBrowser browser) {
        this.browser = browser;
    }

    @Override
    public final void onResult(int result) {
        Objects.requireNonNull(browser);
        // Any result other than 1 is ignored.
        if (result == 1) {
            String title = browser.addBookmarkDialog.getTitle();
            String url = browser.addBookmarkDialog.getUrl();
            if (title.length() != 0 && url.length() != 0) {
                if (browser.addBookmarkDialog.toggleChecked) {
                    browser.database.setWritable(true);
                    DownloadDatabase db = browser.database;
                    // The typed text is normalised by UrlUtils.toSearchUrl before it is stored,
                    // while the shortcut path below keeps the raw text.
                    url = UrlUtils.toSearchUrl(browser, url);
                    ContentValues values = new ContentValues();
                    values.put("title", title);
                    values.put("URL", url);
                    values.put("ordinal", (String) null);
                    db.db.insert("bookDb", null, values);
                    // The tiles are read again after the insert so the new row shows in the list.
                    List list = browser.bookmarkEntries = browser.database.getHomeTiles();
                    BookmarkAdapter adapter = browser.bookmarkAdapter;
                    adapter.items = list;
                    adapter.notifyDataSetChanged();
                    browser.bookmarkAdapter.notifyDataSetChanged();
                    browser.database.helper.close();
                } else {
                    MockActivity.addShortcut(browser.getApplicationContext(), url, title);
                }
            } else {
                Toast.makeText(browser, "Please type something", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
