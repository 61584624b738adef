// Stand-in for the download library's download record (shrunk name b.a.a.c): id, url, file, status
// and byte counts of one download, as kept by b.a.a.f.
package b.a.a;

import android.net.Uri;

import java.io.File;
import java.util.Map;

public final class c {
    final int id;
    final String url;
    final String file;
    final p priority;
    final Map<String, String> headers;
    volatile t status = t.NONE;
    volatile long done;
    volatile long total = -1L;
    /** Bumped whenever the running transfer must stop; a transfer only acts while it holds the current value. */
    volatile int run;
    boolean waiting;

    c(int id, String url, String file, p priority, Map<String, String> headers) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.priority = priority;
        this.headers = headers;
    }

    public int J() {
        return id;
    }

    /** Percent done, or -1 while the total size is unknown. */
    public int I() {
        long total = this.total;
        return total > 0 ? (int) (done * 100 / total) : -1;
    }

    public long C() {
        return done;
    }

    /** Total size in bytes, or -1 while unknown. */
    public long F() {
        return total;
    }

    public String S() {
        return file;
    }

    public String L() {
        return url;
    }

    public Uri P() {
        Uri uri = Uri.parse(file);
        return uri.getScheme() == null ? Uri.fromFile(new File(file)) : uri;
    }

    public t z() {
        return status;
    }
}
