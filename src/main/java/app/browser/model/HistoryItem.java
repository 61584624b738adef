package app.browser.model;

/**
 * One tile of the home grid.
 */
public class HistoryItem {
    public String title;
    public String url;

    public HistoryItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
