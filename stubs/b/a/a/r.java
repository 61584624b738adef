// Stand-in for the download library's request (shrunk name b.a.a.r): what to download (url), where
// (a file path or a content:// Uri string), its headers and priority. The id is derived from url
// and file, so the same pair always gets the same id.
package b.a.a;

import java.util.HashMap;
import java.util.Map;

public final class r {
    public final Map<String, String> d_3 = new HashMap<>();
    public final int l_3;
    final String url;
    final String file;
    p priority = p.NORMAL;

    public r(String url, String file) {
        this.url = url;
        this.file = file;
        this.l_3 = url.hashCode() * 31 + file.hashCode();
    }

    public void k(p priority) {
        this.priority = priority;
    }
}
