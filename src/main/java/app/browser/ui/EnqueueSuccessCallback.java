package app.browser.ui;

import timber.log.Timber;

/**
 * Stateless callback shared through one instance; the enqueued record is ignored and only logged.
 */
public final class EnqueueSuccessCallback implements b.a.b.n_2 {
    public static final EnqueueSuccessCallback instance = new EnqueueSuccessCallback();

    /**
     * Logs that the download request was enqueued.
     *
     * @param record The request that was enqueued.
     */
    @Override
    public final void a(Object record) {
        Timber.d("Enqueue Success");
    }
}
