package app.browser.model;

/**
 * A recent search shown as a chip in the address bar.
 */
public class RecentSearch {
    public String text;
    public boolean selected;
}
