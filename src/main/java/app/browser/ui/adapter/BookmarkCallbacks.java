package app.browser.ui.adapter;

/**
 * Holds the callback type of the bookmarks list.
 */
public final class BookmarkCallbacks {

    /**
     * Marks the object that ties the bookmarks list to its activity.
     */
    public interface BookmarkCallback {
    }
}
