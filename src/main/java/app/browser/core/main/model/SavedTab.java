package app.browser.core.main.model;

/**
 * A tab id read from the restore table.
 */
public class SavedTab {
    public int id;
}
