/*
 * Runnable that does nothing; the constructor ignores the browser it is given.
 */
package app.browser.ui;

import com.renlario.web.browser.MainBrowser;

public class NoOpRunnable implements Runnable {
    public NoOpRunnable(MainBrowser browser) {
    }

    @Override
    public void run() {
    }
}
