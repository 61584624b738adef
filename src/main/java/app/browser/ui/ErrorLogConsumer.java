/*
 * Shared stateless handler whose a() logs "Error" at debug level and ignores the value it
 * receives.
 */
package app.browser.ui;

import timber.log.Timber;

public final class ErrorLogConsumer implements b.a.b.n_2 {
    public static final ErrorLogConsumer instance = new ErrorLogConsumer();

    @Override
    public final void a(Object value) {
        Timber.d("Error");
    }
}
