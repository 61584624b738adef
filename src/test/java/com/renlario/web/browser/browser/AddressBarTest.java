/*
 * Drives MainBrowser under Robolectric from its launcher intent and checks the address bar overlay
 * end to end, plus one direct check of UrlUtils.toSearchUrl. A load from the overlay is expected
 * to start an intent with action "hist" and the URL in EXTRA_TEXT. deliverStarted asserts that
 * intent and replays it into the running activity, so each load test calls start, openBar and then
 * deliverStarted in that order. Recent searches are checked in the database through recentRows,
 * and engine icons through the Glide request stored on the view.
 */
package com.renlario.web.browser.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.QR_CodeScannerActivity;
import com.renlario.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.browser.db.BookmarkDbHelper;
import app.browser.tab.TabFragment;
import app.browser.ui.AddressBarFragment;
import app.browser.ui.DropDownClickListener;
import app.browser.ui2.SearchEnginePopup;
import app.browser.ui2.UrlUtils;

/** The address bar overlay: URL or words typed, search engines, suggestions, recent searches, keys. */
@RunWith(RobolectricTestRunner.class)
public class AddressBarTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainBrowser> controller;
    private MainBrowser b;

    /**
     * One icon per row of SearchEnginePopup.ROWS, in the same order, since the loops index both by
     * i; ecosia comes last, which is why the bar shows it after the first loop.
     */
    private static final int[] ICONS = {R.drawable.ic_search_google, R.drawable.ic_search_startpage,
            R.drawable.ic_search_baidu, R.drawable.ic_search_bing, R.drawable.ic_search_duckduckgo,
            R.drawable.ic_searx, R.drawable.ic_qwant, R.drawable.ecosia};

    private void start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible();
        b = controller.get();
        // Waits until the first tab has an id other than -1 and the tab counter view exists,
        // before any test acts on them.
        StartIntentsTest.waitFor(() -> b.currentTab != null && b.currentTab.tabId != -1 && b.tabCountText != null);
    }

    /** Taps the URL text of the main screen. */
    private AddressBarFragment openBar() {
        b.searchText.performClick();
        // 300 ms of main-looper time lets the fragment transaction that shows the overlay run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(b.addressBarFragment.isVisible());
        return b.addressBarFragment;
    }

    /** Hands the "hist" intent the overlay started to the running browser. */
    private void deliverStarted(String expectedUrl) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // intent that was started.
        Intent next = shadowOf(b).getNextStartedActivity();
        assertEquals("hist", next.getAction());
        assertEquals(expectedUrl, next.getStringExtra(Intent.EXTRA_TEXT));
        // Pausing, handing over the intent and then resuming mimics the system delivering it to
        // the already running MainBrowser.
        controller.pause().newIntent(next).resume();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private List<String> recentRows() {
        BookmarkDbHelper helper = new BookmarkDbHelper(app);
        List<String> rows = new ArrayList<>();
        // Reads the recent searches straight from recent_table, so the test checks what is stored
        // rather than what the chips show.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT recent_col FROM recent_table", null)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0));
            }
        }
        helper.close();
        return rows;
    }

    private static void assertIcon(ImageView view, int drawable) {
        // Glide keeps the request on the view, and its text names the model; here the model is the
        // drawable's resource id, so the check matches that id followed by a comma.
        String request = String.valueOf(new DrawableImageViewTarget(view).getRequest());
        assertTrue(request, request.contains("[model=" + drawable + ","));
    }

    private static void keyBack(MainBrowser b) {
        // Only the key-down event is sent, so the handling has to happen in onKeyDown.
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    // J-MB-15/J-BAR-1, J-BAR-5/J-AB-1, J-AB-3: a URL typed and sent from the keyboard opens in the current tab.
    @Test
    public void typedUrlLoadsInCurrentTabAndIsKept() {
        start();
        TabFragment tab = b.currentTab;
        AddressBarFragment bar = openBar();
        assertEquals(View.VISIBLE, b.fragmentContainer.getVisibility());
        assertTrue(bar.searchInput.hasFocus());
        bar.searchInput.setText("example.com");
        bar.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliverStarted("http://example.com");
        assertSame(tab, b.currentTab);
        assertEquals("http://example.com", tab.webView.getUrl());
        assertEquals(View.GONE, b.fragmentContainer.getVisibility());
        assertFalse(bar.isAdded());
        // The recent list stores the words as typed, not the URL built from them.
        assertEquals(List.of("example.com"), recentRows());
    }

    // J-BAR-4, J-BAR-7, J-MB-31/J-BR-10: every engine of both pickers sets the pref and the icon; words are searched with it.
    @Test
    public void pickedEngineSearchesTheWords() {
        start();
        // The picker is taken from the icon's click listener, so its window can be checked without
        // searching the view tree.
        SearchEnginePopup mainPicker = ((DropDownClickListener) shadowOf(b.httpsIcon).getOnClickListener()).menu;
        for (int i = 0; i < SearchEnginePopup.ROWS.length; i++) {
            b.httpsIcon.performClick();
            assertTrue(mainPicker.window.isShowing());
            mainPicker.window.getContentView().findViewById(SearchEnginePopup.ROWS[i]).performClick();
            assertFalse(mainPicker.window.isShowing());
            // The preference holds the engine number as text.
            assertEquals(String.valueOf(SearchEnginePopup.ENGINES[i]), b.preferences.getString("sp_search_engine", null));
            assertIcon(b.httpsIcon, ICONS[i]);
        }
        AddressBarFragment bar = openBar();
        assertIcon(bar.searchImage, R.drawable.ecosia);
        for (int i = 0; i < SearchEnginePopup.ROWS.length; i++) {
            bar.searchImage.performClick();
            bar.enginePopup.window.getContentView().findViewById(SearchEnginePopup.ROWS[i]).performClick();
            assertEquals(String.valueOf(SearchEnginePopup.ENGINES[i]), b.preferences.getString("sp_search_engine", null));
            assertIcon(bar.searchImage, ICONS[i]);
        }
        bar.searchImage.performClick();
        // Bing is chosen last so the search below uses it; spaces become "+" in the query.
        bar.enginePopup.window.getContentView().findViewById(R.id.engine_bing).performClick();
        bar.searchInput.setText("red fox");
        assertTrue(bar.searchIcon.isShown());
        bar.searchIcon.performClick();
        deliverStarted("https://www.bing.com/search?q=red+fox");
        assertEquals("https://www.bing.com/search?q=red+fox", b.currentTab.webView.getUrl());
        // The home bar icon follows the same preference, so it shows Bing as well.
        assertIcon(b.httpsIcon, R.drawable.ic_search_bing);
    }

    // J-BAR-6/J-AB-2/J-UIMZ-22: pages visited are suggested while typing; a tap opens one.
    @Test
    public void historySuggestionsOpenOnTap() {
        start();
        b.currentTab.loadUrl("http://example.com/page");
        StartIntentsTest.pageLoaded(b.currentTab.webView);
        b.currentTab.loadUrl("http://other.test/");
        StartIntentsTest.pageLoaded(b.currentTab.webView);
        AddressBarFragment bar = openBar();
        // Opening the bar fills it with the current page's URL.
        assertEquals("http://other.test/", bar.searchInput.getText().toString());
        bar.searchInput.setText("exam");
        ListView list = bar.listFilter;
        // Only example.com/page contains "exam", so exactly one suggestion is awaited; the wait
        // covers filtering that finishes later.
        StartIntentsTest.waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(bar.isSuggestionsShown);
        assertEquals(View.VISIBLE, list.getVisibility());
        // While suggestions show, the list takes the place of the rest of the overlay content.
        assertEquals(View.GONE, bar.contentView.getVisibility());
        // getView builds the first row directly, so its URL text can be read and the row then
        // tapped.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("http://example.com/page", ((TextView) row.findViewById(R.id.filter_url)).getText().toString());
        list.performItemClick(row, 0, 0);
        deliverStarted("http://example.com/page");
    }

    // J-BAR-11/J-AB-4: recent searches are shown as chips and cleared only after "yes".
    @Test
    public void recentSearchesShownAndClearedAfterConfirm() {
        start();
        AddressBarFragment bar = openBar();
        bar.searchInput.setText("red fox");
        bar.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        deliverStarted("https://www.google.com/search?q=red+fox");
        bar = openBar();
        RecyclerView chips = bar.rootView.findViewById(R.id.recent_recycle);
        // One search left exactly one chip.
        assertEquals(1, chips.getAdapter().getItemCount());
        assertEquals("red fox", ((TextView) chips.getChildAt(0).findViewById(R.id.recent_text)).getText().toString());

        bar.deleteButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.button_ok)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("red fox"), recentRows());
        assertEquals(1, chips.getAdapter().getItemCount());

        bar.deleteButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The button with id button_cancel is the one labelled "yes", and it is the one that
        // deletes.
        assertEquals("yes", ((TextView) dialog.findViewById(R.id.button_cancel)).getText().toString());
        dialog.findViewById(R.id.button_cancel).performClick();
        assertEquals(List.of(), recentRows());
        // The same adapter drops to zero items, so the chips update without reopening the bar.
        assertEquals(0, chips.getAdapter().getItemCount());
    }

    // J-BAR-2/3/8: quick-insert keys insert at the caret; caret keys move it within the text; clear empties.
    @Test
    public void quickInsertCaretAndClearKeys() {
        start();
        AddressBarFragment bar = openBar();
        bar.searchInput.setText("abc");
        bar.clearButton.performClick();
        assertEquals("", bar.searchInput.getText().toString());
        bar.wwwButton.performClick();
        bar.searchInput.append("example");
        bar.comButton.performClick();
        bar.slashButton.performClick();
        bar.orgButton.performClick();
        assertEquals("www.example.com/.org", bar.searchInput.getText().toString());
        // the caret keys move from where typing left the caret, at the end
        bar.backButton.performClick();
        // The caret starts at the end, position 20, and one step back gives 19.
        assertEquals(19, bar.searchInput.getSelectionStart());
        bar.forwardButton.performClick();
        bar.forwardButton.performClick();
        // Two steps forward from 19 stop at 20, the end of the text.
        assertEquals(20, bar.searchInput.getSelectionStart());
        bar.searchInput.setSelection(1);
        bar.backButton.performClick();
        bar.backButton.performClick();
        // Two steps back from 1 stop at 0, the start of the text.
        assertEquals(0, bar.searchInput.getSelectionStart());
        bar.dotButton.performClick();
        // The dot is inserted at the caret, position 0, rather than appended.
        assertEquals(".www.example.com/.org", bar.searchInput.getText().toString());
    }

    // J-BAR-9/J-MB-16: back first closes the suggestions, then the overlay; Cancel closes it too.
    @Test
    public void backAndCancelCloseTheOverlay() {
        start();
        AddressBarFragment bar = openBar();
        bar.searchInput.setText("abc");
        assertTrue(bar.isSuggestionsShown);
        keyBack(b);
        // The first back only closes the suggestions; the overlay and its container stay visible.
        assertFalse(bar.isSuggestionsShown);
        assertEquals(View.VISIBLE, bar.contentView.getVisibility());
        assertEquals(View.VISIBLE, b.fragmentContainer.getVisibility());
        keyBack(b);
        assertEquals(View.GONE, b.fragmentContainer.getVisibility());
        assertFalse(bar.isAdded());
        // The second back closes the overlay but must not finish the activity.
        assertFalse(b.isFinishing());

        bar = openBar();
        bar.cancelText.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, b.fragmentContainer.getVisibility());
        assertFalse(bar.isAdded());
    }

    // J-BAR-10: the QR buttons of the overlay and of the home screen start the scanner.
    @Test
    public void qrButtonsStartTheScanner() {
        start();
        b.qrButton.performClick();
        // The home screen button is checked first, and its intent is taken off the queue, so the
        // next check sees the overlay's intent.
        assertEquals(QR_CodeScannerActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        AddressBarFragment bar = openBar();
        bar.qrButton.performClick();
        Intent next = shadowOf(b).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(QR_CodeScannerActivity.class.getName(), next.getComponent().getClassName());
    }

    // Rule: what is typed becomes a URL as it is, a URL with "http://", or a search with the chosen engine.
    @Test
    public void urlOrSearchDecisionAndEngineUrls() {
        // URLs with a scheme, including about: and file:, come back unchanged.
        assertEquals("https://x.test/a?b=c", UrlUtils.toSearchUrl(app, "https://x.test/a?b=c"));
        assertEquals("about:blank", UrlUtils.toSearchUrl(app, "about:blank"));
        assertEquals("file:///sdcard/page.mht", UrlUtils.toSearchUrl(app, "file:///sdcard/page.mht"));
        assertEquals("http://example.com/path", UrlUtils.toSearchUrl(app, "  example.com/path "));
        assertEquals("http://192.168.1.1:8080", UrlUtils.toSearchUrl(app, "192.168.1.1:8080"));
        assertEquals("https://www.google.com/search?q=fox", UrlUtils.toSearchUrl(app, "fox"));
        // A space makes the text a search even when it ends in ".com"; "&" is encoded as %26 and
        // spaces as "+".
        assertEquals("https://www.google.com/search?q=cats+%26+dogs.com", UrlUtils.toSearchUrl(app, "cats & dogs.com"));
        // Indexed by the engine number stored in sp_search_engine; numbers 1 and 5 both give
        // Startpage, and 0 and 8 both give Google.
        String[] expected = {"https://www.google.com/search?q=", "https://www.startpage.com/do/search?query=",
                "https://www.baidu.com/s?wd=", "https://www.bing.com/search?q=", "https://duckduckgo.com/?q=",
                "https://www.startpage.com/do/search?query=", "https://searx.be/search?q=", "https://www.qwant.com/?q=",
                "https://www.google.com/search?q=", "https://www.ecosia.org/search?q="};
        for (int engine = 0; engine < expected.length; engine++) {
            // commit writes the preference at once, so toSearchUrl reads the new engine in the
            // same iteration.
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("sp_search_engine", String.valueOf(engine)).commit();
            assertEquals(expected[engine] + "red+fox", UrlUtils.toSearchUrl(app, "red fox"));
        }
    }
}
