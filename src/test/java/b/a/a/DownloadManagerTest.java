package b.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

/** The download library replacement against a slow HTTP server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    static final byte[] DATA = new byte[120000];
    HttpServer server;
    String base;
    f fetch;
    final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(DATA);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            boolean missing = ex.getRequestURI().getPath().equals("/missing");
            ex.sendResponseHeaders(missing ? 404 : range == null ? 200 : 206, missing ? -1 : DATA.length - from);
            try (OutputStream os = ex.getResponseBody()) {
                for (int i = from; i < DATA.length && !missing; i += 4000) {
                    os.write(DATA, i, Math.min(4000, DATA.length - i));
                    os.flush();
                    Thread.sleep(20);
                }
            } catch (Exception ignored) {
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        Context ctx = RuntimeEnvironment.getApplication();
        synchronized (f.a.a) {
            f.a.b_4 = new g(ctx, "LibGlobalFetchLib", 2, 250L, false, new n_2(null, b.a.b.e.a.PARALLEL), o_2.GLOBAL_OFF,
                    null, false, true, null, false, true, new b.a.b.b_2(ctx, ""), null, null, null, q.ASC, null,
                    300000L, true, 1000, true, null, null);
        }
        fetch = f.a_4.a();
        fetch.j(new b_2() {
            @Override public void a(c d, List<? extends b.a.b.c> blocks, int n) { events.add("started"); }
            @Override public void b(c d, long eta, long bps) { events.add("progress " + d.I() + " " + (bps > 0)); }
            @Override public void c(c d, e error, Throwable t) { events.add("failed " + error); }
            @Override public void m(c d) { events.add("resumed"); }
            @Override public void q(c d) { events.add("paused"); }
            @Override public void x(c d) { events.add("completed"); }
            @Override public void y(c d, boolean w) { events.add("queued"); }
        });
    }

    @After
    public void tearDown() {
        fetch.close();
        f.a.b_4 = null;
        server.stop(0);
    }

    c get(int id) {
        c[] out = {null};
        fetch.i(id, d -> out[0] = d);
        ShadowLooper.idleMainLooper();
        return out[0];
    }

    c waitFor(int id, t status) throws Exception {
        for (int i = 0; i < 1500; i++) {
            c d = get(id);
            if (d != null && d.z() == status) {
                // The event of that change is posted right after it.
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                return d;
            }
            Thread.sleep(10);
        }
        fail("no " + status + " after " + events);
        return null;
    }

    File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    @Test
    public void fileDownloadsWholeWithProgressEvents() throws Exception {
        r request = new r(base + "/file", file("dl/a.bin").getAbsolutePath());
        List<Object> enqueued = new ArrayList<>();
        fetch.k(request, enqueued::add, enqueued::add);
        c d = waitFor(request.l_3, t.COMPLETED);
        assertEquals(Collections.singletonList(request), enqueued);
        assertArrayEquals(DATA, Files.readAllBytes(file("dl/a.bin").toPath()));
        assertEquals(100, d.I());
        assertEquals(DATA.length, d.C());
        assertEquals(DATA.length, d.F());
        assertEquals("[queued, started]", events.subList(0, 2).toString());
        assertTrue(events.toString(), events.stream().anyMatch(s -> s.startsWith("progress ") && s.endsWith(" true")));
        assertEquals("completed", events.get(events.size() - 1));
        assertNull(get(12345));
    }

    @Test
    public void pauseAndResumeContinueWhereTheDownloadStopped() throws Exception {
        r request = new r(base + "/file", file("b.bin").getAbsolutePath());
        fetch.k(request, x -> { }, x -> { });
        for (int i = 0; i < 500 && (get(request.l_3).C() < 30000); i++) {
            Thread.sleep(10);
        }
        fetch.h(request.l_3);
        assertEquals(t.PAUSED, get(request.l_3).z());
        Thread.sleep(200);
        long part = file("b.bin").length();
        assertTrue(part > 0 && part < DATA.length);
        fetch.e(request.l_3);
        waitFor(request.l_3, t.COMPLETED);
        assertArrayEquals(DATA, Files.readAllBytes(file("b.bin").toPath()));
        assertEquals("null", ranges.get(0));
        assertTrue(ranges.get(1), ranges.get(1).matches("bytes=[1-9][0-9]*-"));
        assertTrue(events.toString(), events.indexOf("paused") < events.indexOf("resumed"));
    }

    @Test
    public void badUrlsEndFailedAndCanBeRetriedOrRemoved() throws Exception {
        r missing = new r(base + "/missing", file("m.bin").getAbsolutePath());
        r refused = new r("http://127.0.0.1:1/x", file("n.bin").getAbsolutePath());
        fetch.k(missing, x -> { }, x -> { });
        fetch.k(refused, x -> { }, x -> { });
        waitFor(missing.l_3, t.FAILED);
        waitFor(refused.l_3, t.FAILED);
        assertTrue(events.toString(), events.contains("failed HTTP_NOT_FOUND") && events.contains("failed UNKNOWN"));
        // A target that cannot be created is refused at enqueue with its error.
        List<Object> errors = new ArrayList<>();
        fetch.k(new r(base + "/file", "/proc/none/x"), x -> { }, errors::add);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(e.FILE_NOT_CREATED), errors);
        fetch.l(missing.l_3);
        assertTrue(get(missing.l_3).z() != t.FAILED);
        waitFor(missing.l_3, t.FAILED);
        fetch.g(refused.l_3);
        assertNull(get(refused.l_3));
        // Records outlive the instance: a new one after close still knows them.
        fetch.close();
        assertTrue(fetch.f());
        fetch = f.a_4.a();
        assertEquals(t.FAILED, get(missing.l_3).z());
    }
}
