// Stand-in for the download library's downloader interface (shrunk name b.a.b.e): opens the
// response R for a download D from a byte offset. The nested enum is its file downloader type.
package b.a.b;

import java.io.IOException;

public interface e<R, D> {
    enum a {
        PARALLEL
    }

    R open(D download, long from) throws IOException;
}
