/*
 * Holds the bookmarks activity so that bookmark callbacks and menu listeners can reach its lists,
 * adapter and views.
 */
package app.browser.ui;

import com.renlario.web.browser.MockActivity;

import app.browser.ui.adapter.BookmarkCallbacks;

public class BookmarkContext implements BookmarkCallbacks.BookmarkCallback {
    public final MockActivity activity;
    public BookmarkContext(MockActivity activity) {
        this.activity = activity;
    }
}
