package app.browser.model;

/**
 * One visited page of the history, with the time of the visit in milliseconds.
 */
public class HistoryVisit {
    public String title;
    public String url;
    public long time;

    public HistoryVisit(String title, String url, long time) {
        this.title = title;
        this.url = url;
        this.time = time;
    }
}
