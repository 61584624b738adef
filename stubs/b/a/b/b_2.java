// Stand-in for the download library's storage resolver (shrunk name b.a.b.b_2): opens the output of
// a download, a file path or a content:// Uri, positioned at the offset to write from. Starting
// from 0 empties the target first.
package b.a.b;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.callback.FileStreamSink;
import app.callback.RandomAccessSink;
import app.callback.SeekableSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class b_2 {
    final Context context;

    public b_2(Context context, String tempDir) {
        this.context = context;
    }

    public SeekableSink open(String file, long offset) throws IOException {
        Uri uri = Uri.parse(file);
        SeekableSink sink;
        if ("content".equals(uri.getScheme())) {
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, offset > 0 ? "rw" : "rwt");
            if (pfd == null) {
                throw new IOException("Cannot open " + file);
            }
            // Closing the stream closes the descriptor it shares with pfd.
            sink = new FileStreamSink(new FileOutputStream(pfd.getFileDescriptor()), pfd);
        } else {
            File target = new File("file".equals(uri.getScheme()) ? uri.getPath() : file);
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            RandomAccessFile raf = new RandomAccessFile(target, "rw");
            if (offset == 0) {
                raf.setLength(0);
            }
            sink = new RandomAccessSink(raf);
        }
        sink.seek(offset);
        return sink;
    }
}
