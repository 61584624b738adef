// Stand-in for the download library's manager (shrunk name b.a.a.f; f.a_4 is its holder of the
// global configuration and shared instance). It downloads over HTTP with HttpURLConnection into a
// file path or a content:// Uri, runs at most the configured number at once, answers lookups and
// reports events on the main thread, and keeps its records in SharedPreferences named after the
// namespace, so lookups still answer after a restart.
package b.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

import app.callback.SeekableSink;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class f {
    /** Holds the global configuration; a() gives the shared instance, a new one once it is closed. */
    public static final class a {
        public static final Object a = new Object();
        public static g b_4;
        private static f instance;

        public f a() {
            synchronized (a) {
                if (b_4 == null) {
                    throw new b.a.a.w.a("Global configuration not set");
                }
                if (instance == null || instance.closed) {
                    instance = new f(b_4);
                }
                return instance;
            }
        }
    }

    public static final a a_4 = new a();

    private interface Event {
        void on(l_2 listener);
    }

    private final g config;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Set<l_2> listeners = new CopyOnWriteArraySet<>();
    private final Map<Integer, c> downloads = new LinkedHashMap<>();
    private final SharedPreferences store;
    private final ConnectivityManager connectivity;
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            schedule();
        }
    };
    private volatile boolean closed;

    private f(g config) {
        this.config = config;
        Context context = config.context;
        // In this stub each download record is a JSON string in SharedPreferences named after the
        // namespace and keyed by its id, unlike the library, which keeps its records in a
        // database.
        store = context.getSharedPreferences(config.namespace, Context.MODE_PRIVATE);
        try {
            for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
                JSONObject o = new JSONObject((String) entry.getValue());
                Map<String, String> headers = new HashMap<>();
                JSONObject h = o.getJSONObject("headers");
                for (Iterator<String> keys = h.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    headers.put(key, h.getString(key));
                }
                c d = new c(Integer.parseInt(entry.getKey()), o.getString("url"), o.getString("file"),
                        p.valueOf(o.getString("priority")), headers);
                d.done = o.getLong("done");
                d.total = o.getLong("total");
                d.status = t.valueOf(o.getString("status"));
                // Transfers cut off by the last close or exit go on only with auto start.
                if (d.status == t.QUEUED || d.status == t.DOWNLOADING) {
                    d.status = config.autoStart ? t.QUEUED : t.PAUSED;
                }
                downloads.put(d.id, d);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        schedule();
    }

    /** Adds a listener. */
    public void j(l_2 listener) {
        check();
        listeners.add(listener);
    }

    /** Removes a listener. */
    public void c(l_2 listener) {
        listeners.remove(listener);
    }

    /** Whether this instance is closed. */
    public boolean f() {
        return closed;
    }

    /** Stops every transfer (their records stay for the next instance) and releases this instance. */
    public synchronized void close() {
        if (closed) {
            return;
        }
        closed = true;
        for (c d : downloads.values()) {
            d.run++;
            if (d.status == t.DOWNLOADING) {
                save(d);
            }
        }
        listeners.clear();
        pool.shutdown();
        connectivity.unregisterNetworkCallback(networkCallback);
    }

    /** getDownload: answers the record of id, or null when unknown, on the main thread. */
    public void i(int id, final b.a.b.m_2<c> callback) {
        check();
        final c d;
        synchronized (this) {
            d = downloads.get(id);
        }
        main.post(() -> callback.a(d));
    }

    /** enqueue: adds the request (replacing a download with the same id) and queues it. */
    public synchronized void k(final r request, final b.a.b.n_2<r> success, final b.a.b.n_2<e> failure) {
        check();
        if (config.createFileOnEnqueue) {
            try {
                config.storage.open(request.file, 0).close();
            } catch (IOException | RuntimeException x) {
                main.post(() -> failure.a(e.FILE_NOT_CREATED));
                return;
            }
        }
        c old = downloads.remove(request.l_3);
        if (old != null) {
            old.run++;
        }
        final c d = new c(request.l_3, request.url, request.file, request.priority, new HashMap<>(request.d_3));
        d.status = t.QUEUED;
        downloads.put(d.id, d);
        save(d);
        emit(l -> {
            l.i(d);
            l.y(d, false);
        });
        main.post(() -> success.a(request));
        schedule();
    }

    /** resume: a paused download is queued again and goes on from where it stopped. */
    public synchronized void e(int id) {
        check();
        final c d = downloads.get(id);
        if (d == null || d.status != t.PAUSED) {
            return;
        }
        d.status = t.QUEUED;
        save(d);
        emit(l -> l.m(d));
        schedule();
    }

    /** pause: stops a queued or running download; the part already written stays. */
    public synchronized void h(int id) {
        check();
        final c d = downloads.get(id);
        if (d == null || (d.status != t.QUEUED && d.status != t.DOWNLOADING)) {
            return;
        }
        d.run++;
        d.status = t.PAUSED;
        save(d);
        emit(l -> l.q(d));
        schedule();
    }

    /** retry: a failed or cancelled download is queued again. */
    public synchronized void l(int id) {
        check();
        final c d = downloads.get(id);
        if (d == null || (d.status != t.FAILED && d.status != t.CANCELLED)) {
            return;
        }
        d.status = t.QUEUED;
        save(d);
        emit(l -> l.y(d, false));
        schedule();
    }

    /** remove: stops the download and forgets it; the file stays. */
    public synchronized void g(int id) {
        check();
        final c d = downloads.remove(id);
        if (d == null) {
            return;
        }
        d.run++;
        d.status = t.REMOVED;
        store.edit().remove(String.valueOf(id)).apply();
        emit(l -> l.o(d));
        schedule();
    }

    private void check() {
        if (closed) {
            throw new b.a.a.w.a("The download manager is closed");
        }
    }

    private void emit(final Event event) {
        main.post(() -> {
            for (l_2 listener : listeners) {
                event.on(listener);
            }
        });
    }

    private void save(c d) {
        Map<String, Object> values = new HashMap<>();
        values.put("url", d.url);
        values.put("file", d.file);
        values.put("priority", d.priority.name());
        values.put("status", d.status.name());
        values.put("done", d.done);
        values.put("total", d.total);
        values.put("headers", new JSONObject(d.headers));
        store.edit().putString(String.valueOf(d.id), new JSONObject(values).toString()).apply();
    }

    private boolean networkAllowed() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (config.networkType != o_2.WIFI_ONLY || info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /** Starts queued downloads, highest priority and oldest first, while fewer than the limit run. */
    private synchronized void schedule() {
        if (closed) {
            return;
        }
        int running = 0;
        for (c d : downloads.values()) {
            if (d.status == t.DOWNLOADING) {
                running++;
            }
        }
        boolean network = networkAllowed();
        while (running < config.concurrentLimit) {
            c next = null;
            for (c d : downloads.values()) {
                if (d.status == t.QUEUED && (network || !d.waiting)
                        && (next == null || d.priority.ordinal() > next.priority.ordinal())) {
                    next = d;
                }
            }
            if (next == null) {
                return;
            }
            final c d = next;
            if (!network) {
                // Without an allowed network the download waits for one, or fails when the
                // configuration does not retry on network gain.
                if (config.retryOnNetworkGain) {
                    d.waiting = true;
                    emit(l -> l.u(d));
                } else {
                    d.status = t.FAILED;
                    save(d);
                    emit(l -> l.c(d, e.NO_NETWORK_CONNECTION, null));
                }
                continue;
            }
            running++;
            d.waiting = false;
            d.status = t.DOWNLOADING;
            final int run = ++d.run;
            save(d);
            emit(l -> l.a(d, Collections.<b.a.b.c>emptyList(), 1));
            pool.execute(() -> transfer(d, run));
        }
    }

    private void transfer(final c d, final int run) {
        HttpURLConnection connection = null;
        try {
            connection = config.downloader.open(d, d.done);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(d, run, code == HttpURLConnection.HTTP_NOT_FOUND ? e.HTTP_NOT_FOUND : e.REQUEST_NOT_SUCCESSFUL,
                        new IOException("HTTP " + code));
                return;
            }
            // A server that ignores the Range header sends the whole file again.
            long from = code == HttpURLConnection.HTTP_PARTIAL ? d.done : 0;
            String length = connection.getHeaderField("Content-Length");
            d.total = length == null ? -1 : from + Long.parseLong(length);
            d.done = from;
            try (SeekableSink sink = config.storage.open(d.file, from);
                 InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                long tick = System.nanoTime() / 1000000;
                long tickBytes = from;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (d.run != run) {
                        return;
                    }
                    sink.write(buffer, 0, n);
                    d.done += n;
                    long now = System.nanoTime() / 1000000;
                    if (now - tick >= config.progressInterval) {
                        final long speed = (d.done - tickBytes) * 1000 / Math.max(1, now - tick);
                        final long eta = speed > 0 && d.total > 0 ? (d.total - d.done) * 1000 / speed : -1;
                        // Dropped when the download was paused or removed meanwhile.
                        main.post(() -> {
                            if (d.run == run) {
                                for (l_2 listener : listeners) {
                                    listener.b(d, eta, speed);
                                }
                            }
                        });
                        tick = now;
                        tickBytes = d.done;
                    }
                }
                sink.flush();
            }
            synchronized (this) {
                if (d.run != run) {
                    return;
                }
                d.total = d.done;
                d.status = t.COMPLETED;
                save(d);
            }
            emit(l -> l.x(d));
        } catch (Exception x) {
            e error = x instanceof UnknownHostException ? e.UNKNOWN_HOST
                    : x instanceof SocketTimeoutException ? e.CONNECTION_TIMED_OUT
                    : x instanceof FileNotFoundException || x instanceof SecurityException ? e.FILE_NOT_CREATED
                    : e.UNKNOWN;
            fail(d, run, error, x);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            schedule();
        }
    }

    private void fail(final c d, int run, final e error, final Throwable cause) {
        synchronized (this) {
            if (d.run != run) {
                return;
            }
            d.status = t.FAILED;
            save(d);
        }
        emit(l -> l.c(d, error, cause));
    }
}
