// Stand-in for the download library's configuration (shrunk name b.a.a.g). It takes the library's
// 25 settings; the replacement acts on the namespace (name of its store), the concurrent limit, the
// progress interval, the downloader, the network type, auto start, retry on network gain, the
// storage resolver and create-file-on-enqueue.
package b.a.a;

import android.content.Context;

public final class g {
    final Context context;
    final String namespace;
    final int concurrentLimit;
    final long progressInterval;
    final n_2 downloader;
    final o_2 networkType;
    final boolean autoStart;
    final boolean retryOnNetworkGain;
    final b.a.b.b_2 storage;
    final boolean createFileOnEnqueue;

    public g(Context context, String namespace, int concurrentLimit, long progressInterval, boolean loggingEnabled,
             n_2 downloader, o_2 networkType, app.callback.r logger, boolean autoStart, boolean retryOnNetworkGain,
             b.a.b.j_2 fileServerDownloader, boolean hashCheckingEnabled, boolean fileExistChecksEnabled,
             b.a.b.b_2 storage, Object notificationManager, Object databaseManager, Object backgroundHandler,
             q prioritySort, String internetCheckUrl, long activeDownloadsCheckInterval, boolean createFileOnEnqueue,
             int maxAutoRetryAttempts, boolean preAllocateFileOnCreation, Object fetchHandler, Object extra) {
        this.context = context;
        this.namespace = namespace;
        this.concurrentLimit = concurrentLimit;
        this.progressInterval = progressInterval;
        this.downloader = downloader;
        this.networkType = networkType;
        this.autoStart = autoStart;
        this.retryOnNetworkGain = retryOnNetworkGain;
        this.storage = storage;
        this.createFileOnEnqueue = createFileOnEnqueue;
    }
}
