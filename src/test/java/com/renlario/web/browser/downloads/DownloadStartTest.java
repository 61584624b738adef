package com.renlario.web.browser.downloads;

import static com.renlario.web.browser.downloads.DownloadFixture.DATA;
import static com.renlario.web.browser.downloads.DownloadFixture.TREE;
import static com.renlario.web.browser.downloads.DownloadFixture.treeFile;
import static com.renlario.web.browser.downloads.DownloadFixture.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.browser.core.main.database.DownloadDatabase;
import app.browser.ui2.BrowserWebView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;

/** Starting downloads: from a page, from the link menu's "Save image", and below API 29. */
@RunWith(RobolectricTestRunner.class)
public class DownloadStartTest {
    DownloadFixture fx;
    MainBrowser browser;

    @Before
    public void setUp() throws Exception {
        fx = new DownloadFixture();
        browser = DownloadFixture.startApp();
    }

    @After
    public void tearDown() {
        fx.close(browser);
    }

    BrowserWebView webView() {
        return browser.currentTab.webView;
    }

    /** Waits until the download finished and its row moved from "downloading" to ids_table. */
    void waitMarkedDone() throws InterruptedException {
        DownloadDatabase db = new DownloadDatabase(browser);
        waitUntil("completion in the database", () -> {
            db.setWritable(true);
            boolean done = db.getDownloadItems().isEmpty() && db.getDownloadIds().size() == 1;
            db.helper.close();
            return done;
        });
    }

    // J-MB-25, J-DLB-1: a page offers a file before any folder was picked.
    @Test
    public void pageDownloadAsksForFolderThenSavesIntoIt() throws Exception {
        CookieManager.getInstance().setCookie(fx.base, "sid=42");
        fx.offer(browser, "/file/report.pdf");
        ShadowActivity.IntentForResult picker = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(43, picker.requestCode);

        shadowOf(browser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(TREE));
        waitUntil("the toast", () -> "Download task added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(TREE, MainBrowser.downloadFolderUri);
        assertEquals(TREE.toString(), browser.getSharedPreferences("fileSize", 0).getString("uri", null));
        assertEquals(TREE, browser.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        waitMarkedDone();
        assertArrayEquals(DATA, Files.readAllBytes(treeFile("report.pdf").toPath()));
        assertEquals("sid=42", fx.cookie);
    }

    // J-MB-24: long-press on an image, "Save image", with the folder picked before.
    @Test
    public void saveImageFromLinkMenuLandsInPickedFolder() throws Exception {
        DownloadFixture.pickFolder();
        String url = fx.base + "/file/cat.png";
        shadowOf(webView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        webView().new GestureListener().onLongPress(null);
        View save = ShadowDialog.getLatestDialog().findViewById(R.id.save_image);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();

        waitUntil("the toast", () -> "Download task added".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitMarkedDone();
        assertArrayEquals(DATA, Files.readAllBytes(treeFile("cat.png").toPath()));
        // "push" is off by default: no notification, the database is marked all the same.
        assertTrue(shadowOf(browser.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    // J-DLB-2: Robolectric runs only API 35, so the path MainBrowser takes below API 29
    // (downloadFileLegacy, from save_image and the page download listener) is called directly.
    // The file lands in the public Downloads folder, its name without ':' and '/'.
    @Test
    public void legacyPathSavesIntoPublicDownloads() throws Exception {
        CookieManager.getInstance().setCookie(fx.base, "sid=7");
        browser.downloadFileLegacy(fx.base + "/file/x", "a:b/c.bin");
        waitUntil("the toast", () -> "Download task added".equals(ShadowToast.getTextOfLatestToast()));
        waitMarkedDone();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertArrayEquals(DATA, Files.readAllBytes(new File(downloads, "a_b_c.bin").toPath()));
        assertEquals("sid=7", fx.cookie);
    }

    // Refusals with a toast: a folder that cannot take the file (full storage), a closed manager.
    @Test
    public void downloadsRefusedWithToast() throws Exception {
        DownloadFixture.pickFolder();
        fx.offer(browser, "/file/full.zip");
        waitUntil("the storage toast", () -> "Failed to create file please check your device storage space"
                .equals(ShadowToast.getTextOfLatestToast()));
        browser.downloadManager.close();
        fx.offer(browser, "/file/a.zip");
        assertEquals("Download failed to start", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(browser).getNextStartedActivity());
    }
}
