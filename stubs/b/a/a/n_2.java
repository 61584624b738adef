// Stand-in for the download library's HttpURLConnection downloader (shrunk name b.a.a.n_2): opens
// the connection for a download with its headers, asking for the rest of the file (Range) when
// part of it is already there.
package b.a.a;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class n_2 implements b.a.b.e<HttpURLConnection, c> {
    public n_2(Object connectionPreferences, b.a.b.e.a fileDownloaderType) {
    }

    @Override
    public HttpURLConnection open(c download, long from) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(download.url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        for (Map.Entry<String, String> header : download.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (from > 0) {
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        return connection;
    }
}
