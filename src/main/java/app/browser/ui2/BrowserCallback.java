/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package app.browser.ui2;

public interface BrowserCallback {
}
