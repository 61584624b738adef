/*
 * SeekableSink backed by a RandomAccessFile: seek and write go straight to the file. flush is
 * empty because RandomAccessFile does not buffer its writes.
 */
package app.callback;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class RandomAccessSink extends SeekableSink {
    public final RandomAccessFile file;

    public RandomAccessSink(RandomAccessFile file) throws IOException {
        this.file = file;
        // The write position starts at the file's beginning whatever it was before.
        file.seek(0L);
    }

    @Override
    public void seek(long offset) throws IOException {
        this.file.seek(offset);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        this.file.write(data, offset, length);
    }

    @Override
    public void close() throws IOException {
        this.file.close();
    }

    @Override
    public void flush() {
    }
}
