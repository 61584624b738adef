/*
 * Storage for cached transfers: each Transfer.Request maps to a key string, which is used to
 * check, timestamp and read an entry. A request can also open a SeekableSink to write into.
 */
package app.callback;

import java.io.IOException;

public interface CacheStore {
    String getKeyString(Transfer.Request request);
    SeekableSink openSink(Transfer.Request request) throws IOException;
    boolean contains(String keyString);
    boolean setLastModified(String keyString, long mtime) throws IOException;
    boolean exists(String keyString);
    String readContent(String keyString, boolean head) throws IOException;
}
