package app.browser.model;

/**
 * One row of the bookmarks list.
 */
public class BookmarkEntry {
    public String title;
    public String url;

    public BookmarkEntry(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
