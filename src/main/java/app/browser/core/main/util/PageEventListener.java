package app.browser.core.main.util;

/**
 * Marks the activity a BrowserWebView reports its page events to.
 */
public interface PageEventListener {
}
