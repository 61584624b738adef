/*
 * Robolectric tests of how MainBrowser starts and takes intents. start builds the activity with a
 * given intent and waits until its first tab has an id, and deliver hands a new intent to the
 * running activity the way a second start of a singleTask activity would. The tests check that
 * tabs written to the saveRestoreTab table come back after a full teardown, that actions sent by
 * other screens and apps load pages, open tabs, start screens or store a wallpaper, and that
 * change counters written by the Settings screen are applied on resume and then reset to 0.
 * waitFor, pageLoaded and savedTabRows are static and also used by TabsTest.
 */
package com.renlario.web.browser.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;
import com.renlario.web.browser.utils.DownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.browser.db.BookmarkDbHelper;
import app.browser.tab.TabFragment;

/** Start of the browser: restored tabs, intents handed in by other screens and apps, settings on return. */
@RunWith(RobolectricTestRunner.class)
public class StartIntentsTest {
    /**
     * The application context builds the launcher intent and the explicit intents that deliver
     * sends.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that deliver and the tests drive the lifecycle of the same activity that start
     * built.
     */
    private ActivityController<MainBrowser> controller;

    private MainBrowser start(Intent intent) {
        controller = Robolectric.buildActivity(MainBrowser.class, intent).setup().visible();
        MainBrowser b = controller.get();
        // tabId stays -1 until an id is assigned, so start returns only once the first tab has one
        // and the views the tests read exist.
        waitFor(() -> b.currentTab != null && b.currentTab.tabId != -1 && b.tabAdapter != null && b.tabCountText != null);
        return b;
    }

    private Intent launch() {
        // This is the package's launcher intent, the same intent a start from the home screen
        // uses.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The way a started "MainBrowser" intent reaches the running singleTask activity. */
    private void deliver(String action, String text) {
        // The activity is paused before newIntent and resumed after it, the order a running
        // activity goes through when it receives a new intent.
        controller.pause().newIntent(new Intent(app, MainBrowser.class).setAction(action)
                .putExtra(Intent.EXTRA_TEXT, text)).resume();
        // 300 ms of main-looper time lets delayed posts that come from handling the intent run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls at most 200 rounds. Each round advances the main looper by 50 ms and sleeps 10 ms
        // of real time so that work on other threads can finish, which gives up to 10 s of looper
        // time and about 2 s of wall clock.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt is rethrown unchecked so that callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        // The test fails here if the condition never held within the rounds.
        assertTrue(condition.getAsBoolean());
    }

    /** What the WebView and its client see when the URL handed to it has loaded. */
    static void pageLoaded(WebView webView) {
        String url = webView.getUrl();
        ShadowWebView shadow = shadowOf(webView);
        // Robolectric's WebView loads nothing, so the shadow's history and the client's start and
        // finish callbacks are driven by hand, in the order a real load gives.
        shadow.pushEntryToHistory(url);
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        shadow.getWebViewClient().onPageFinished(webView, url);
    }

    /** Tab ids in the restore table. */
    static List<Integer> savedTabRows() {
        BookmarkDbHelper helper = new BookmarkDbHelper(RuntimeEnvironment.getApplication());
        List<Integer> ids = new ArrayList<>();
        // Reads the tab id column of every restore row. Try-with-resources closes the cursor
        // before the helper is closed.
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT urlTab FROM saveRestoreTab", null)) {
            while (c.moveToNext()) {
                ids.add(c.getInt(0));
            }
        }
        helper.close();
        return ids;
    }

    // J-BR-11/J-UIMZ-13, J-MB-1..3, J-TAB-2..8: tabs open at exit come back on the next start.
    @Test
    public void savedTabsAreRestoredOnNextStart() {
        MainBrowser b = start(launch());
        TabFragment first = b.currentTab;
        // "hist" loads its URL into the current tab, and pageLoaded then lets the client see it
        // finish.
        deliver("hist", "http://a.test/");
        pageLoaded(first.webView);
        deliver("com.renlario.web.browser.MULTI_ACTION_VIEW", "http://b.test/");
        TabFragment second = b.currentTab;
        pageLoaded(second.webView);
        // The second tab's id can arrive after its page, so the test waits before it reads the
        // ids.
        waitFor(() -> second.tabId != -1);
        int firstId = first.tabId;
        int secondId = second.tabId;
        // Both tabs have rows, in the order they were opened.
        assertEquals(List.of(firstId, secondId), savedTabRows());
        // A full teardown, so the next start has to rebuild its tabs from the restore rows.
        controller.pause().stop().destroy();

        MainBrowser again = start(launch());
        // MultiApplication.normalTabs is static and now holds the restored tabs, in their saved
        // order.
        assertEquals(2, MultiApplication.normalTabs.size());
        assertEquals(firstId, MultiApplication.normalTabs.get(0).tabId);
        assertEquals(secondId, MultiApplication.normalTabs.get(1).tabId);
        // the tab last open is shown again with its page; the other waits until it is opened
        assertSame(MultiApplication.normalTabs.get(1), again.currentTab);
        waitFor(() -> "http://b.test/".equals(again.currentTab.webView.getUrl()));
        TabFragment other = MultiApplication.normalTabs.get(0);
        // The tab not shown is flagged restoring and has no URL loaded until it is opened.
        assertTrue(other.restoring);
        assertNull(other.webView.getUrl());
        assertEquals("2", again.tabCountText.getText().toString());
    }

    // J-MB-28: SEND from another app, "hist", MULTI_ACTION_VIEW, "saukarwa", "change_wallpaper".
    @Test
    public void intentsFromOtherScreensAndApps() {
        // A plain-text SEND, as a share from another app produces.
        Intent send = new Intent(Intent.ACTION_SEND).setClass(app, MainBrowser.class).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "http://shared.test/");
        MainBrowser b = start(send);
        TabFragment tab = b.currentTab;
        assertEquals("http://shared.test/", tab.webView.getUrl());
        // After the intent is handled its action is set to an empty string, and that is why the
        // plain resume later in the test repeats nothing.
        assertEquals("", b.getIntent().getAction());

        deliver("hist", "http://offline.test/page");
        // "hist" reuses the current tab rather than opening a new one.
        assertSame(tab, b.currentTab);
        assertEquals("http://offline.test/page", tab.webView.getUrl());

        // MULTI_ACTION_VIEW opens a second tab and leaves the first tab's URL as it was.
        deliver("com.renlario.web.browser.MULTI_ACTION_VIEW", "http://new.test/");
        assertEquals(2, MultiApplication.normalTabs.size());
        assertEquals("http://new.test/", b.currentTab.webView.getUrl());
        assertEquals("http://offline.test/page", tab.webView.getUrl());

        // "saukarwa" needs no text and starts DownloadActivity.
        deliver("saukarwa", null);
        assertEquals(DownloadActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        deliver("change_wallpaper", "comfort_wallpaper2.jpg");
        // The wallpaper name is polled for, because it is not stored by the time deliver returns.
        waitFor(() -> "comfort_wallpaper2.jpg".equals(b.preferences.getString("wallpaper", null)));
        // a plain resume repeats nothing
        controller.pause().resume();
        assertEquals(2, MultiApplication.normalTabs.size());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    // J-MB-29: flags set by the Settings screen are applied once when the browser comes back.
    @Test
    public void settingsChangesAreAppliedOnceOnReturn() {
        MainBrowser b = start(launch());
        SharedPreferences p = b.preferences;
        b.appBar.setVisibility(View.GONE);
        // Each counter set to 1 marks one group of changes to apply on return: theme, push,
        // toolbar and general settings, which here turn JavaScript off.
        p.edit().putBoolean("follow_system", false).putInt("theme_changes", 1)
                .putBoolean("push", true).putInt("push_changes", 1)
                .putInt("tool_changes", 1)
                .putBoolean(app.getString(R.string.sp_javascript), false).putInt("general_change", 1).apply();
        // Nothing is read from the new values before the resume.
        assertFalse(b.pushEnabled);
        controller.pause().resume();

        // With follow_system false and no dark theme stored, the resume picks MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertTrue(b.pushEnabled);
        assertEquals(View.VISIBLE, b.appBar.getVisibility());
        // The general change reaches the settings of the current tab's WebView.
        assertFalse(b.currentTab.webView.getSettings().getJavaScriptEnabled());
        for (String flag : new String[]{"theme_changes", "push_changes", "tool_changes", "general_change"}) {
            // Every counter goes back to 0, so a later resume has nothing left to apply.
            assertEquals(flag, 0, p.getInt(flag, -1));
        }
        b.appBar.setVisibility(View.GONE);
        controller.pause().resume();
        // tool_changes is now 0, so the bar hidden again stays hidden after the resume.
        assertEquals(View.GONE, b.appBar.getVisibility());
    }
}
