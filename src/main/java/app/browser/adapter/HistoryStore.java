package app.browser.adapter;

/**
 * Holds the callback type of the history screen.
 */
public final class HistoryStore {

    /**
     * Marks the object that ties the history list to its activity.
     */
    public interface HistoryStoreCallback {
    }
}
