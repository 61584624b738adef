package app.callback;

/**
 * A transfer; its Request addresses the cache entries of a CacheStore.
 */
public interface Transfer {

    interface Request {
    }
}
