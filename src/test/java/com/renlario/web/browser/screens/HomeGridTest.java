/*
 * Robolectric tests cover the browser's home grid. start launches the browser and waits for a tab
 * and the grid adapter. A fresh grid holds one add tile, and tapping it opens a dialog that stores
 * a tile, adding a scheme to a bare host. Tapping a stored tile loads its URL in the current tab
 * and advances the ad counter. The last test lowers SDK_INT to 28 so the first start imports .cbk
 * files from external storage, then restores SDK_INT to its saved value.
 */
package com.renlario.web.browser.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;

import app.browser.adapter.BookmarkAdapter;
import app.browser.core.main.database.DownloadDatabase;
import app.browser.model.BookmarkEntry;
import app.browser.model.HomeTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Home grid: tiles of table bookDb on the home screen, the "Add" tile's dialog, a tile opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    /**
     * Polls up to 200 times at 50 ms each, about 10 s, until both the current tab and the grid
     * adapter exist. It returns either way, so a timeout shows up as a NullPointerException in the
     * caller.
     */
    static MainBrowser start() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        MultiApplication.normalTabs.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainBrowser browser = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible().get();
        for (int i = 0; i < 200 && (browser.currentTab == null || browser.bookmarkAdapter == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return browser;
    }

    static void tapTile(MainBrowser browser, int position) {
        RecyclerView grid = browser.findViewById(R.id.bookRecycle);
        // A measure spec of 0 means unspecified mode with size 0. The layout then gives the grid a
        // 1000 by 2000 px area so that view holders are created.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    static List<HomeTile> tiles(Context context) {
        DownloadDatabase db = new DownloadDatabase(context);
        db.setWritable(true);
        List<HomeTile> items = db.getHomeTiles();
        db.helper.close();
        return items;
    }

    @Test
    public void addTileDialogStoresTileAndTapOpensIt() throws Exception {
        MainBrowser browser = start();
        RecyclerView grid = browser.findViewById(R.id.bookRecycle);
        assertEquals(1, grid.getAdapter().getItemCount());
        // On a fresh start, the single item is the add tile, marked by ADD_TILE_URL.
        assertEquals(BookmarkAdapter.ADD_TILE_URL, browser.bookmarkAdapter.items.get(0).url);

        tapTile(browser, 0);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        browser.bookmarkAdapter.host.titleInput.setText("Example");
        browser.bookmarkAdapter.host.urlInput.setText("example.com");
        ((Button) dialog.findViewById(R.id.button_cancel)).performClick();
        ShadowLooper.idleMainLooper();

        List<HomeTile> rows = tiles(browser);
        assertEquals(2, rows.size());
        assertEquals("Example", rows.get(0).title);
        assertEquals("http://example.com", rows.get(0).url);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Position 0 is now the Example tile, so the tap loads its URL in the current tab's
        // WebView.
        tapTile(browser, 0);
        assertEquals("http://example.com", shadowOf(browser.currentTab.webView).getLastLoadedUrl());
        // with no ad ready, each tap counts toward the next ad, and the count stops at 4
        tapTile(browser, 0);
        tapTile(browser, 0);
        assertEquals(4, browser.adCounter);
    }

    @Test
    public void addTileDialogCancelOrEmptyFieldStoresNothing() throws Exception {
        MainBrowser browser = start();
        tapTile(browser, 0);
        browser.bookmarkAdapter.host.titleInput.setText("Example");
        browser.bookmarkAdapter.host.urlInput.setText("example.com");
        // button_ok dismisses without storing. The second attempt, with an empty URL, is refused
        // with a toast, so the count stays at the fresh grid's 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        tapTile(browser, 0);
        browser.bookmarkAdapter.host.urlInput.setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        assertEquals("Please type something", ShadowToast.getTextOfLatestToast());
        assertEquals(1, tiles(browser).size());
    }

    /** The import runs only below API 29 (storage granted); the SDK level is lowered for this test alone. */
    @Test
    public void firstStartImportsBookmarkFilesOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Build.VERSION.SDK_INT is a static field, and the saved value is put back in the finally
        // block so later tests run at the normal level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            File dir = new File(Environment.getExternalStorageDirectory(), ".Bookmarks");
            dir.mkdirs();
            // Writes one .cbk file holding two URLs with a blank line between them. The import
            // skips the blank line and names the bookmarks after the file, "News".
            Files.write(new File(dir, "News.cbk").toPath(), "http://a.test/\n\nhttp://b.test/\n".getBytes());
            // Starting the browser twice still leaves only 2 bookmarks, so the second start
            // imports nothing.
            start();
            start();
            DownloadDatabase db = new DownloadDatabase(app);
            db.setWritable(true);
            List<BookmarkEntry> rows = db.getBookmarks();
            db.helper.close();
            assertEquals(2, rows.size());
            assertEquals("News", rows.get(0).title);
            assertEquals("http://a.test/", rows.get(0).url);
            assertEquals("http://b.test/", rows.get(1).url);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
