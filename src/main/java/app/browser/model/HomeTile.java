package app.browser.model;

/**
 * One tile of the home grid.
 */
public class HomeTile {
    public String title;
    public String url;

    public HomeTile(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
