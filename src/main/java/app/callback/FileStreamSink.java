/*
 * SeekableSink over a FileOutputStream that moves the stream's channel position to seek, so later
 * writes land at that offset. The ParcelFileDescriptor argument is not kept.
 */
package app.callback;

import android.os.ParcelFileDescriptor;

import java.io.FileOutputStream;
import java.io.IOException;

public final class FileStreamSink extends SeekableSink {
    public final FileOutputStream stream;

    public FileStreamSink(FileOutputStream stream, ParcelFileDescriptor pfd) throws IOException {
        this.stream = stream;
        // Writes start at offset 0 and overwrite from the beginning unless seek is called first.
        stream.getChannel().position(0L);
    }

    @Override
    public void seek(long offset) throws IOException {
        this.stream.getChannel().position(offset);
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        this.stream.write(data, offset, length);
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
    }

    @Override
    public void flush() throws IOException {
        this.stream.flush();
    }
}
