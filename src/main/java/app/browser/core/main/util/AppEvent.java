package app.browser.core.main.util;

/**
 * EventBus message to MainBrowser; the message names what to do ("show_tab", "remove_frag" ...).
 */
public class AppEvent {
    public final String message;

    /** The callers pass a code too; nothing reads it. */
    public AppEvent(String message, int code) {
        this.message = message;
    }
}
