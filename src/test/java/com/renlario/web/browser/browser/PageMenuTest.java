/*
 * Tests the page menu rows, the star button and the long-press menu on links and images, using
 * NavigationTest's helpers to start the app, play page loads and record engine calls. bookmarks
 * reads the saved bookmarks straight from the app database. longPress plants a hit-test result and
 * sends a touch so the app opens its link menu, and pick clicks a row and checks that the menu
 * closed. Tests that set the static MainBrowser.downloadFolderUri set it back to null afterwards.
 */
package com.renlario.web.browser.browser;

import static com.renlario.web.browser.browser.NavigationTest.A;
import static com.renlario.web.browser.browser.NavigationTest.click;
import static com.renlario.web.browser.browser.NavigationTest.idle;
import static com.renlario.web.browser.browser.NavigationTest.open;
import static com.renlario.web.browser.browser.NavigationTest.pageMenu;
import static com.renlario.web.browser.browser.NavigationTest.record;
import static com.renlario.web.browser.browser.NavigationTest.start;
import static com.renlario.web.browser.browser.NavigationTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;

import app.browser.model.BookmarkEntry;
import app.browser.model.HomeTile;
import app.browser.ui2.BrowserWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Page menu rows, the star, and the long-press menu on links and images. */
@RunWith(RobolectricTestRunner.class)
public class PageMenuTest {
    /**
     * Link and image URLs are on a different host than page A, so each dialog's URL shows whether
     * it came from the hit or from the page.
     */
    static final String LINK = "https://example.org/page", IMAGE = "https://example.org/pic.png";

    static List<String> bookmarks(MainBrowser b) {
        List<String> rows = new ArrayList<>();
        // The database is made writable before reading and its helper closed after, so each call
        // opens and shuts its own connection; each row reads as "title|url".
        b.database.setWritable(true);
        for (BookmarkEntry e : b.database.getBookmarks()) {
            rows.add(e.title + "|" + e.url);
        }
        b.database.helper.close();
        return rows;
    }

    /** Long-presses the page over a link or image; the WebView reports it as the hit. */
    static AlertDialog longPress(MainBrowser b, int type, String url) {
        WebView wv = b.currentTab.webView;
        // The shadow returns this result on hit testing; the touch then makes the app read it.
        shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(type, url));
        long now = SystemClock.uptimeMillis();
        wv.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Runs the work the touch queued; after it the link menu must be showing the URL in its
        // link row.
        idle();
        assertTrue(b.linkMenuDialog.isShowing());
        assertEquals(url, ((TextView) b.linkMenuDialog.findViewById(R.id.link_view)).getText().toString());
        return b.linkMenuDialog;
    }

    static void pick(AlertDialog menu, int id) {
        menu.findViewById(id).performClick();
        idle();
        assertFalse(menu.isShowing());
    }

    @Test
    public void savePrintTranslate() throws Exception {
        MainBrowser b = start();
        pageMenu(b, R.id.translate_page); // no page yet: nothing to translate
        assertEquals(null, shadowOf(b.currentTab.webView).getLastLoadedUrl());
        WebView wv = open(b, A);
        List<String> calls = record(wv, null);
        pageMenu(b, R.id.save_page);
        File mht = new File(b.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "https___example.com_a.mht");
        assertTrue(calls.toString(), calls.contains("saveWebArchive[" + mht.getPath() + "]"));

        // With a download folder set, printing passes a job name that starts with the same mangled
        // URL; only that prefix is checked. The static field is cleared afterwards.
        MainBrowser.downloadFolderUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload");
        pageMenu(b, R.id.print_page);
        assertTrue(calls.toString(), calls.stream().anyMatch(c -> c.startsWith("createPrintDocumentAdapter[https___example.com_a20")));
        MainBrowser.downloadFolderUri = null;

        pageMenu(b, R.id.translate_page);
        // The translation host is the page host with each '-' doubled and each '.' turned into
        // '-', e.g. my-site.example.com gives my--site-example-com. Existing query parameters
        // stay, and the translation ones are appended with '&'.
        assertEquals("https://example-com.translate.goog/a?gws_rd=ssl&_x_tr_sl=en&_x_tr_tl=hi&_x_tr_hl=en-US",
                shadowOf(wv).getLastLoadedUrl());
        open(b, "https://my-site.example.com/a?q=1");
        pageMenu(b, R.id.translate_page);
        assertEquals("https://my--site-example-com.translate.goog/a?q=1&gws_rd=ssl&_x_tr_sl=en&_x_tr_tl=hi&_x_tr_hl=en-US",
                shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void findInPage() throws Exception {
        MainBrowser b = start();
        WebView wv = open(b, A);
        List<String> calls = record(wv, null);
        pageMenu(b, R.id.find_page);
        waitFor(() -> b.isSearchOpen);
        View bar = b.webContainer.getChildAt(0);
        assertEquals(R.id.child2, bar.getId());
        EditText input = bar.findViewById(R.id.search_edit);
        input.setText("exam");
        assertTrue(calls.contains("findAllAsync[exam]"));
        // Down calls findNext(true) and up calls findNext(false), in click order.
        bar.findViewById(R.id.go_down).performClick();
        bar.findViewById(R.id.go_up).performClick();
        assertEquals("[findNext[true], findNext[false]]", calls.stream().filter(c -> c.startsWith("findNext")).toList().toString());

        // With an empty box, down only shows a toast and never reaches the engine.
        input.setText("");
        calls.clear();
        bar.findViewById(R.id.go_down).performClick();
        assertEquals("Empty box", ShadowToast.getTextOfLatestToast());
        assertFalse(calls.stream().anyMatch(c -> c.startsWith("findNext")));

        bar.findViewById(R.id.cancel_search).performClick();
        assertFalse(b.isSearchOpen);
        assertSame(b.roundMeLayout, b.webContainer.getChildAt(0));
    }

    @Test
    public void addToHomepageAndBookmark() throws Exception {
        MainBrowser b = start();
        open(b, A);
        int tiles = b.bookmarkAdapter.items.size();
        pageMenu(b, R.id.add_home);
        assertTrue(b.addBookmarkDialog.dialog.isShowing());
        assertEquals("Add to Homepage", b.addBookmarkDialog.titleView.getText().toString());
        assertEquals(View.GONE, b.addBookmarkDialog.toggleBox.getVisibility());
        assertEquals(A, b.addBookmarkDialog.getUrl());
        b.addBookmarkDialog.titleInput.setText("Example");
        b.addBookmarkDialog.cancelButton.performClick();
        assertFalse(b.addBookmarkDialog.dialog.isShowing());
        List<HomeTile> grid = b.bookmarkAdapter.items;
        assertEquals(tiles + 1, grid.size());
        assertTrue(grid.stream().anyMatch(t -> t.title.equals("Example") && t.url.equals(A)));
        assertTrue(bookmarks(b).isEmpty());

        // "Cancel" and an empty title store nothing.
        pageMenu(b, R.id.add_bookmark);
        assertEquals("Add to bookmark", b.addBookmarkDialog.titleView.getText().toString());
        // okButton closes the dialog without storing anything.
        b.addBookmarkDialog.okButton.performClick();
        pageMenu(b, R.id.add_bookmark);
        b.addBookmarkDialog.titleInput.setText("");
        b.addBookmarkDialog.cancelButton.performClick();
        assertEquals("Please type something", ShadowToast.getTextOfLatestToast());
        assertTrue(bookmarks(b).isEmpty());

        pageMenu(b, R.id.add_bookmark);
        b.addBookmarkDialog.cancelButton.performClick();
        // The title defaults to the URL, so the single entry is A|A; the homepage grid is
        // unchanged by a bookmark.
        assertEquals("[" + A + "|" + A + "]", bookmarks(b).toString());
        assertEquals(tiles + 1, b.bookmarkAdapter.items.size());
    }

    @Test
    public void starTogglesBookmark() throws Exception {
        MainBrowser b = start();
        // Robolectric's WebView reports the URL as the title; this one reports the page's title.
        b.currentTab.webView = new BrowserWebView(b) {
            @Override
            public String getTitle() {
                return "Example Domain";
            }
        };
        // open reads currentTab.webView, so the load goes to the subclass installed above.
        open(b, A);
        click(b, R.id.add_star);
        // The first star click stores the page title with the URL, toasts the URL and fills the
        // star; the second click deletes the entry and restores the empty star.
        assertEquals("[Example Domain|" + A + "]", bookmarks(b).toString());
        assertEquals(A + " saved to bookmarks", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.bk_star, shadowOf(b.addStarButton.getDrawable()).getCreatedFromResId());
        click(b, R.id.add_star);
        assertTrue(bookmarks(b).isEmpty());
        assertEquals(R.drawable.ic_star_, shadowOf(b.addStarButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void linkOpensInNewAndPrivateTab() throws Exception {
        MainBrowser b = start();
        open(b, A);
        AlertDialog menu = longPress(b, WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK);
        // The image-save row is hidden for links and shown only for image hits.
        assertEquals(View.GONE, menu.findViewById(R.id.save_image).getVisibility());
        pick(menu, R.id.newTabOpen);
        // The new normal tab becomes current and loads the link; the private choice then switches
        // to private mode, making a first private tab while the two normal tabs stay.
        assertEquals(2, MultiApplication.normalTabs.size());
        assertSame(MultiApplication.normalTabs.get(1), b.currentTab);
        assertEquals(LINK, b.currentTab.webView.getUrl());

        pick(longPress(b, WebView.HitTestResult.SRC_ANCHOR_TYPE, A), R.id.newTabOpenin);
        assertTrue(b.isPrivateMode());
        assertEquals(1, MultiApplication.privateTabs.size());
        assertSame(MultiApplication.privateTabs.get(0), b.currentTab);
        assertEquals(A, b.currentTab.webView.getUrl());
        assertEquals(2, MultiApplication.normalTabs.size());
    }

    @Test
    public void linkShareCopyAddToSaveImage() throws Exception {
        MainBrowser b = start();
        open(b, A);
        pick(longPress(b, WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK), R.id.share_link);
        Intent chooser = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an ACTION_SEND intent carrying the link text in a chooser.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        pick(longPress(b, WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK), R.id.copy_link);
        ClipboardManager clipboard = (ClipboardManager) b.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied to clipboard", ShadowToast.getTextOfLatestToast());

        pick(longPress(b, WebView.HitTestResult.SRC_ANCHOR_TYPE, LINK), R.id.add_to);
        assertTrue(b.addBookmarkDialog.dialog.isShowing());
        assertEquals(LINK, b.addBookmarkDialog.getUrl());
        b.addBookmarkDialog.cancelButton.performClick();
        // Adding a link bookmarks the link URL under the current page's title.
        assertEquals("[" + b.getPageTitle() + "|" + LINK + "]", bookmarks(b).toString());
        // The link is used once; the next dialog takes the page again.
        pageMenu(b, R.id.add_bookmark);
        assertEquals(A, b.addBookmarkDialog.getUrl());

        AlertDialog menu = longPress(b, WebView.HitTestResult.IMAGE_TYPE, IMAGE);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.save_image).getVisibility());
        // With no download folder, saving an image first asks for a folder tree (request code 43)
        // and keeps the image URL and its last path segment, "pic.png", as the pending download.
        MainBrowser.downloadFolderUri = null;
        pick(menu, R.id.save_image);
        ShadowActivity.IntentForResult picker = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(43, picker.requestCode);
        assertEquals(IMAGE, b.pendingDownloadUrl);
        assertEquals("pic.png", b.pendingDownloadName);
    }
}
