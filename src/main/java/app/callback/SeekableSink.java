/*
 * Closeable byte sink that can move its write position; FileStreamSink and RandomAccessSink
 * implement it, and CacheStore.openSink returns one.
 */
package app.callback;

import java.io.Closeable;
import java.io.IOException;

public abstract class SeekableSink implements Closeable {
    public abstract void seek(long offset) throws IOException;

    public abstract void write(byte[] data, int offset, int length) throws IOException;

    public abstract void flush() throws IOException;

}
