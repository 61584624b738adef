package com.renlario.web.browser.downloads;

import static org.junit.Assert.fail;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renlario.web.browser.MainBrowser;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Shared by the download tests: a local HTTP server (/file/NAME whole; /slow/NAME 15000 bytes,
 * 1000 more after 300 ms, the rest after {@link #release}; /flaky/NAME 500 once, then whole;
 * /missing/NAME 404), a document tree provider for the folder the user picks, and the app's start
 * with the static state of an earlier test cleared.
 */
public class DownloadFixture {
    public static final byte[] DATA = new byte[30000];
    public static final Uri TREE = Uri.parse("content://dl.tree/tree/root");
    public static ActivityController<MainBrowser> controller;
    public final CountDownLatch release = new CountDownLatch(1);
    public final HttpServer server;
    public final String base;
    /** The Cookie header of the latest request. */
    public volatile String cookie;

    public DownloadFixture() throws IOException {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 31);
        }
        AtomicInteger flaky = new AtomicInteger();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            cookie = ex.getRequestHeaders().getFirst("Cookie");
            boolean fail = path.startsWith("/missing") || path.startsWith("/flaky") && flaky.getAndIncrement() == 0;
            ex.sendResponseHeaders(fail ? 404 : 200, fail ? -1 : DATA.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (path.startsWith("/slow")) {
                    os.write(DATA, 0, 15000);
                    os.flush();
                    Thread.sleep(300);
                    os.write(DATA, 15000, 1000);
                    os.flush();
                    release.await();
                    os.write(DATA, 16000, DATA.length - 16000);
                } else if (!fail) {
                    os.write(DATA);
                }
            } catch (InterruptedException | IOException ignored) {
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The current page offers the file at path for download. */
    public void offer(MainBrowser browser, String path) {
        Shadows.shadowOf(browser.currentTab.webView).getDownloadListener().onDownloadStart(base + path, "agent", null, null, 0);
    }

    /** Clears what an earlier test left in static fields, then opens the app from its launcher. */
    public static MainBrowser startApp() throws InterruptedException {
        // A manager an earlier test left open would serve this one with that test's context.
        if (b.a.a.f.a.b_4 != null) {
            b.a.a.f.a_4.a().close();
        }
        b.a.a.f.a.b_4 = null;
        k.q.b0.BrowserUtils.sharedDatabase = null;
        MainBrowser.downloadFolderUri = null;
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Tree.class, "dl.tree");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible();
        MainBrowser browser = controller.get();
        // Its layouts inflate on a worker; the first tab and the shared database come after.
        waitUntil("the first tab", () -> browser.currentTab != null && browser.currentTab.webView != null
                && k.q.b0.BrowserUtils.sharedDatabase != null);
        return browser;
    }

    /** The user has picked the tree folder before (its grant persisted, as onActivityResult does). */
    public static void pickFolder() {
        RuntimeEnvironment.getApplication().getContentResolver().takePersistableUriPermission(TREE,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        MainBrowser.downloadFolderUri = TREE;
    }

    public void close(MainBrowser browser) {
        release.countDown();
        if (browser != null && browser.downloadManager != null) {
            browser.downloadManager.close();
        }
        b.a.a.f.a.b_4 = null;
        server.stop(0);
    }

    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            // The app's clock goes on with the real one, so its delayed tasks run as they would.
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    public static File treeFile(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "tree/" + name);
    }

    /** The first view of type in the tree of view. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list of the latest popup menu (an androidx PopupMenu shows one in a popup window). */
    static ListView popup() {
        return find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
    }

    /** Item id as the latest popup menu shows it; null when not shown. */
    public static MenuItem popupItem(int id) {
        for (int i = 0; i < popup().getCount(); i++) {
            if (((MenuItem) popup().getItemAtPosition(i)).getItemId() == id) {
                return (MenuItem) popup().getItemAtPosition(i);
            }
        }
        return null;
    }

    /** The user taps item id of the latest popup menu. */
    public static void pickPopupItem(int id) {
        int i = 0;
        while (((MenuItem) popup().getItemAtPosition(i)).getItemId() != id) {
            i++;
        }
        popup().performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    /** A folder of the document tree under files/tree; a document's id is its name. */
    public static class Tree extends ContentProvider {
        File file(String name) {
            File dir = new File(getContext().getFilesDir(), "tree");
            dir.mkdirs();
            return new File(dir, name);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            File one = file(DocumentsContract.getDocumentId(uri));
            for (File f : uri.getPath().endsWith("/children") ? one.getParentFile().listFiles() : new File[]{one}) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    String column = projection[i];
                    row[i] = column.equals("_size") ? f.length() : column.equals("last_modified") ? f.lastModified()
                            : column.equals("_id") ? null : f.getName();
                }
                if (f.exists()) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /** Creates or renames a document; a name starting with "full" stands for a full storage. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
            String name = extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME);
            Bundle out = new Bundle();
            try {
                if (!name.startsWith("full") && (method.equals("android:createDocument") ? file(name).createNewFile()
                        : file(DocumentsContract.getDocumentId(uri)).renameTo(file(name)))) {
                    out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(uri, name));
                }
            } catch (IOException ignored) {
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
