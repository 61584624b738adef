/*
 * Drives the browser's main activity through navigation scenarios under Robolectric. Each test
 * starts the app from its launcher intent and waits for the UI, which is inflated off the main
 * thread. It then simulates page loads by pushing history entries and calling the WebViewClient
 * callbacks itself. The static helpers are also used by PageMenuTest, and the controller field
 * keeps the last started activity so configuration changes can be sent to it. record swaps the
 * WebView's engine for a logging proxy, so tests can check calls such as stopLoading. assertHome
 * and assertPage check the two screen states that the toolbar switches between.
 */
package com.renlario.web.browser.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.renlario.web.browser.HistoryActivity;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Toolbar navigation, back key, full screen, video/file chooser and the rating prompt on exit. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * Three distinct https pages give a history of up to three entries for the back, forward and
     * history-list tests.
     */
    static final String A = "https://example.com/a", B = "https://example.com/b", C = "https://example.com/c";
    /**
     * Written by each start call and read by rotateAndFullScreen to send configuration changes to
     * the running activity.
     */
    static ActivityController<MainBrowser> controller;

    /** Starts the app from its launcher intent, as AppStartTest does. */
    static MainBrowser start() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume; visible attaches its window
        // so clicks and visibility checks act on laid-out views.
        controller = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible();
        MainBrowser b = controller.get();
        // The layouts are inflated on a background thread; the first tab follows them.
        waitFor(() -> b.currentTab != null && b.backButton != null && b.normalTabsList != null);
        // Runs the main-looper work that was posted once the first tab appeared, before any test
        // acts.
        idle();
        return b;
    }

    /**
     * Runs main-looper tasks due within the next second of looper time, including delayed posts
     * made by clicks and callbacks.
     */
    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times with a 50 ms sleep each, so about 10 s of wall time; each round
        // also advances the looper by 100 ms so posted work can run. The final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Loads url in the current tab and plays the page callbacks the WebView would give. */
    static WebView open(MainBrowser b, String url) {
        WebView wv = b.currentTab.webView;
        b.currentTab.loadUrl(url);
        // Pushing the entry gives the shadow the back/forward history that getUrl, the toolbar
        // arrows and the long-press lists read.
        shadowOf(wv).pushEntryToHistory(url);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // Calling onPageStarted and then onPageFinished plays a whole load, so the app leaves its
        // loading state; tests that call only onPageStarted leave the page loading on purpose.
        client.onPageStarted(wv, url, null);
        client.onPageFinished(wv, url);
        idle();
        return wv;
    }

    /** Records the calls reaching the WebView's engine; a given certificate is what it reports. */
    static List<String> record(WebView wv, SslCertificate certificate) throws Exception {
        List<String> calls = new ArrayList<>();
        // mProvider is the WebView field holding its engine; it is replaced by a dynamic proxy
        // implementing WebViewProvider.
        Object engine = ReflectionHelpers.getField(wv, "mProvider");
        Class<?> type = Class.forName("android.webkit.WebViewProvider");
        ReflectionHelpers.setField(wv, "mProvider", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // Each call is logged as its name followed by its bracketed arguments, e.g.
                    // "findAllAsync[exam]"; a call with no arguments logs only its name, e.g.
                    // "stopLoading".
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // getCertificate is answered only when a certificate was given, and then with
                    // that certificate; every other call goes on to the original engine so the
                    // WebView keeps working.
                    return certificate != null && method.getName().equals("getCertificate") ? certificate : method.invoke(engine, args);
                }));
        // The list stays live and fills as calls arrive, so tests read it after acting and may
        // clear it in between.
        return calls;
    }

    static void back(MainBrowser b) {
        // Sends only a down event; the tests count each call as one back press.
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static void click(MainBrowser b, int id) {
        b.findViewById(id).performClick();
        idle();
    }

    /** Opens the page menu from its button and picks a row. */
    static void pageMenu(MainBrowser b, int rowId) {
        click(b, R.id.show_options);
        // The popup must be open before the row is clicked and closed after it, so each menu
        // action also checks that the menu dismisses itself.
        assertTrue(b.optionsPopup.popupWindow.isShowing());
        b.optionsPopup.popupWindow.getContentView().findViewById(rowId).performClick();
        idle();
        assertFalse(b.optionsPopup.popupWindow.isShowing());
    }

    /**
     * Home state: the bookmark grid is shown while the web view and page controls are hidden, back
     * is disabled, the static currentUrl is empty and the app bar sits below a positive top
     * margin.
     */
    static void assertHome(MainBrowser b) {
        assertEquals(View.GONE, b.swipeLayout.getVisibility());
        assertEquals(View.VISIBLE, b.bookmarksList.getVisibility());
        assertEquals(View.GONE, b.currentTab.webView.getVisibility());
        assertEquals(View.VISIBLE, b.qrButton.getVisibility());
        assertEquals(View.GONE, b.refreshIcon.getVisibility());
        assertEquals(View.GONE, b.addStarButton.getVisibility());
        assertEquals(View.GONE, b.optionsButton.getVisibility());
        assertFalse(b.backButton.isEnabled());
        assertEquals("", MainBrowser.currentUrl);
        assertEquals(View.GONE, b.titleDivider.getVisibility());
        assertTrue(((ViewGroup.MarginLayoutParams) b.appBar.getLayoutParams()).topMargin > 0);
    }

    /**
     * Page state, the opposite of assertHome; it does not check the options or back buttons, which
     * differ between callers.
     */
    static void assertPage(MainBrowser b, String url) {
        assertEquals(url, b.currentTab.webView.getUrl());
        assertEquals(View.VISIBLE, b.swipeLayout.getVisibility());
        assertEquals(View.GONE, b.bookmarksList.getVisibility());
        assertEquals(View.VISIBLE, b.currentTab.webView.getVisibility());
        assertEquals(View.GONE, b.qrButton.getVisibility());
        assertEquals(View.VISIBLE, b.refreshIcon.getVisibility());
        assertEquals(View.VISIBLE, b.addStarButton.getVisibility());
        assertEquals(View.VISIBLE, b.titleDivider.getVisibility());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) b.appBar.getLayoutParams()).topMargin);
    }

    @Test
    public void toolbarBackForwardHome() throws Exception {
        MainBrowser b = start();
        open(b, A);
        open(b, B);
        assertPage(b, B);
        assertEquals(View.VISIBLE, b.optionsButton.getVisibility());
        // currentUrl is static, so it is read from the class and tracks the last page opened.
        assertEquals(B, MainBrowser.currentUrl);

        click(b, R.id.arrow_back);
        assertEquals(A, b.currentTab.webView.getUrl());
        click(b, R.id.arrow_forward);
        assertEquals(B, b.currentTab.webView.getUrl());

        click(b, R.id.ic_home_white);
        assertHome(b);
        assertEquals(b.getString(R.string.search_or_type_url), b.searchText.getText().toString());
        assertTrue(b.forwardButton.isEnabled());
        // Forward brings the hidden page back instead of navigating.
        click(b, R.id.arrow_forward);
        assertPage(b, B);

        click(b, R.id.arrow_back);
        assertEquals(A, b.currentTab.webView.getUrl());
        // With no history left, the back arrow returns home.
        click(b, R.id.arrow_back);
        assertHome(b);
    }

    @Test
    public void refreshAndStop() throws Exception {
        MainBrowser b = start();
        WebView wv = open(b, A);
        // Recording starts after the load, so only calls made by the clicks are seen.
        List<String> calls = record(wv, null);
        click(b, R.id.ic_refresh_white);
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        assertEquals(R.drawable.ic_clear_white_24dp, shadowOf(b.refreshIcon.getDrawable()).getCreatedFromResId());

        shadowOf(wv).getWebViewClient().onPageStarted(wv, A, null);
        click(b, R.id.ic_refresh_white);
        assertTrue(calls.contains("stopLoading"));
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(b.refreshIcon.getDrawable()).getCreatedFromResId());
        assertPage(b, A);
    }

    @Test
    public void longPressBackForwardListsHistory() throws Exception {
        MainBrowser b = start();
        open(b, A);
        open(b, B);
        open(b, C);
        // With history A, B, C and C current, long-pressing back lists older entries newest first:
        // B, A, then a "Full history" row.
        assertTrue(b.backButton.performLongClick());
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(Arrays.asList(B, A, "Full history"), rows);
        // Position 1 is A, two steps back; picking it jumps there directly and closes the popup.
        list.performItemClick(null, 1, 1);
        idle();
        assertFalse(popup.isShowing());
        assertEquals(A, b.currentTab.webView.getUrl());

        assertTrue(b.forwardButton.performLongClick());
        idle();
        list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // From A the forward list holds B, C and the "Full history" row.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(B, b.currentTab.webView.getUrl());

        assertTrue(b.forwardButton.performLongClick());
        idle();
        list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // From B the forward list is C and "Full history"; position 1 opens HistoryActivity and
        // leaves the page on B.
        list.performItemClick(null, 1, 1);
        assertEquals(HistoryActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertEquals(B, b.currentTab.webView.getUrl());
    }

    @Test
    public void certificateIcon() throws Exception {
        MainBrowser b = start();
        WebView wv = open(b, A);
        assertEquals(View.VISIBLE, b.cert.getVisibility());
        // https without a certificate shows the info icon, like an http page.
        assertEquals(R.drawable.ic_info_black_24dp, shadowOf(b.cert.getDrawable()).getCreatedFromResId());
        click(b, R.id.cert_indicator);
        assertEquals("SSL certificate not available", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The proxy stays on this WebView, so the certificate is reported for every later page,
        // including the http one; the validity runs from the epoch to 86,400,000 ms (24 h) later.
        record(wv, new SslCertificate("CN=example.com", "CN=Test CA", new Date(0), new Date(86400000L)));
        open(b, B);
        assertEquals(R.drawable.ic_https_black_24dp, shadowOf(b.cert.getDrawable()).getCreatedFromResId());
        open(b, "http://example.com/plain");
        assertEquals(R.drawable.ic_info_black_24dp, shadowOf(b.cert.getDrawable()).getCreatedFromResId());
        // On the http page the icon is the info one, yet the click still opens the certificate
        // dialog because the engine now reports a certificate.
        click(b, R.id.cert_indicator);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("CN=Test CA", ((TextView) dialog.findViewById(R.id.issuedBy)).getText().toString());
        assertEquals("CN=example.com", ((TextView) dialog.findViewById(R.id.issuedTo)).getText().toString());
        assertEquals(new Date(0).toString(), ((TextView) dialog.findViewById(R.id.validFrom)).getText().toString());
    }

    @Test
    public void rotateAndFullScreen() throws Exception {
        MainBrowser b = start();
        open(b, A);
        // "+land" changes only the orientation qualifier, and configurationChange delivers it to
        // the running activity; landscape gives a three-column tab grid and shows the side menu
        // button.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        assertEquals(3, ((GridLayoutManager) b.normalTabsList.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, b.sideMenuButton.getVisibility());

        click(b, R.id.full_screen);
        // Full screen hides the app bar and search bar and shows a separate exit button; exiting
        // restores all three.
        assertTrue(b.isFullScreen);
        assertEquals(View.GONE, b.appBar.getVisibility());
        assertEquals(View.GONE, b.searchBarLayout.getVisibility());
        assertEquals(View.VISIBLE, b.exitFullScreenButton.getVisibility());
        click(b, R.id.exit_full_screen);
        assertFalse(b.isFullScreen);
        assertEquals(View.VISIBLE, b.appBar.getVisibility());
        assertEquals(View.VISIBLE, b.searchBarLayout.getVisibility());
        assertEquals(View.GONE, b.exitFullScreenButton.getVisibility());

        // Rotating back leaves full screen and hides its button.
        click(b, R.id.full_screen);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        idle();
        // Portrait gives two columns and hides the side menu button again.
        assertEquals(2, ((GridLayoutManager) b.normalTabsList.getLayoutManager()).getSpanCount());
        assertFalse(b.isFullScreen);
        assertEquals(View.VISIBLE, b.appBar.getVisibility());
        assertEquals(View.GONE, b.sideMenuButton.getVisibility());
    }

    @Test
    public void videoFullScreenAndFileChooser() throws Exception {
        MainBrowser b = start();
        WebView wv = open(b, A);
        WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
        FrameLayout video = new FrameLayout(b);
        chrome.onShowCustomView(video, () -> { });
        FrameLayout decor = (FrameLayout) b.getWindow().getDecorView();
        assertSame(decor, b.fullScreenContainer.getParent());
        assertSame(b.fullScreenContainer, video.getParent());
        assertEquals(View.INVISIBLE, wv.getVisibility());
        chrome.onHideCustomView();
        assertNull(b.fullScreenContainer);
        // The video still sits in the old container, which no longer has a parent.
        assertNull(video.getParent().getParent());
        assertEquals(View.VISIBLE, wv.getVisibility());

        // A one-element array lets the lambda store the result it receives.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // The params ask for one image file; the app starts their createIntent for a result and
        // returns true to keep the callback.
        assertTrue(chrome.onShowFileChooser(wv, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        }));
        Intent chooser = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // receiveResult feeds the result to the activity, which passes the picked URI to the
        // callback as a one-element array and then clears its stored callback.
        shadowOf(b).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), picked[0][0]);
        assertNull(b.fileChooserCallback);
    }

    /** Back key: switcher, find bar, loading page, page history, home, then the rating prompt. */
    @Test
    public void backKeyOrder() throws Exception {
        MainBrowser b = start();
        open(b, A);
        WebView wv = open(b, B);
        // Recording starts after both loads, so stopLoading can only come from the back press.
        List<String> calls = record(wv, null);

        // Each back press closes one layer, in this order: tab switcher, find bar, running load,
        // page history, home.
        click(b, R.id.tab_button);
        assertEquals(View.VISIBLE, b.fragmentContainer.getVisibility());
        back(b);
        assertEquals(View.GONE, b.fragmentContainer.getVisibility());
        assertPage(b, B);

        pageMenu(b, R.id.find_page);
        waitFor(() -> b.isSearchOpen);
        back(b);
        assertFalse(b.isSearchOpen);
        // Closing the find bar puts roundMeLayout back as the first child of webContainer.
        assertSame(b.roundMeLayout, b.webContainer.getChildAt(0));
        assertPage(b, B);

        // With a load in progress, back stops it and stays on B; onPageFinished then ends the load
        // so the next press goes back to A.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, B, null);
        back(b);
        assertTrue(calls.contains("stopLoading"));
        assertPage(b, B);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, B);

        back(b);
        assertPage(b, A);
        back(b);
        assertHome(b);
        // On home the first press does not finish the activity. It shows the rating prompt, which
        // a second press dismisses; cancelling the prompt is what finishes.
        assertFalse(b.isFinishing());

        back(b);
        assertTrue(b.ratingDialog.isShowing());
        back(b);
        assertFalse(b.ratingDialog.isShowing());
        back(b);
        assertTrue(b.ratingDialog.isShowing());
        b.ratingDialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(b.ratingDialog.isShowing());
        assertTrue(b.isFinishing());
    }

    @Test
    public void ratingChoices() throws Exception {
        MainBrowser b = start();
        back(b);
        assertTrue(b.ratingDialog.isShowing());
        RatingBar bar = b.ratingDialog.findViewById(R.id.ratingBar);
        bar.setRating(3.5F);
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.preferences.getBoolean("rate", true));
        assertTrue(b.ratingDialog.isShowing());
        bar.setRating(4F);
        Intent store = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + b.getPackageName(), store.getDataString());
        assertFalse(b.ratingDialog.isShowing());
        // Once rated, back on the home screen exits without asking.
        back(b);
        assertTrue(b.isFinishing());
    }
}
