package app.browser.ui.widget.listener;

/**
 * Marks the object a suggestion list reports to.
 */
public interface ViewCallback {
}
