/*
 * Robolectric tests drive the browser's settings sheet: each test starts the main activity through
 * the NavigationTest helpers, opens the sheet with the toolbar's menu button through sheet, taps
 * one item and checks what followed, such as a started screen, a stored preference, WebView
 * settings, the night mode or the text-size dialog. Toggle items are tapped twice, and the second
 * tap must undo the first. resetNightMode runs after every test because the night item changes a
 * process-wide setting.
 */
package com.renlario.web.browser.browser;

import static com.renlario.web.browser.browser.NavigationTest.A;
import static com.renlario.web.browser.browser.NavigationTest.click;
import static com.renlario.web.browser.browser.NavigationTest.idle;
import static com.renlario.web.browser.browser.NavigationTest.open;
import static com.renlario.web.browser.browser.NavigationTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.renlario.web.browser.AboutPro;
import com.renlario.web.browser.ActivityTheme;
import com.renlario.web.browser.HistoryActivity;
import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.OfflineActivity;
import com.renlario.web.browser.R;
import com.renlario.web.browser.SettingsActivity;
import com.renlario.web.browser.utils.DownloadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings sheet opened by the menu button, and each of its items. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSheetTest {

    /** Opens the sheet from the toolbar's menu button and taps an item. */
    static void sheet(MainBrowser b, int itemId) {
        // The sheet must be showing before an item is looked up, so a menu button that fails to
        // open it fails here rather than with a null view.
        click(b, R.id.ic_more_vert_white);
        assertTrue(b.settingsMenu.isShowing());
        b.settingsMenu.findViewById(itemId).performClick();
        // Runs posted work so that the item's effects and the sheet's dismissal are finished
        // before the caller asserts.
        idle();
        assertFalse(b.settingsMenu.isShowing());
    }

    @After
    public void resetNightMode() {
        // The default night mode is static in AppCompatDelegate, so a value set by nightMode would
        // otherwise carry into later tests in the same process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void itemsOpenScreensAndClose() throws Exception {
        MainBrowser b = start();
        // The two arrays pair by index, so index 4 means pdf_nav is expected to start
        // ActivityTheme.
        int[] items = {R.id.down_nav, R.id.hist_nav, R.id.offline_nav, R.id.find_nav, R.id.pdf_nav, R.id.settings_nav};
        Class<?>[] screens = {DownloadActivity.class, HistoryActivity.class, OfflineActivity.class, AboutPro.class,
                ActivityTheme.class, SettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            sheet(b, items[i]);
            // getNextStartedActivity consumes the recorded intent, so each pass sees only the
            // screen started by its own tap.
            assertEquals(screens[i].getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        }
        sheet(b, R.id.close_menu);
        // close_menu only closes the sheet, and it starts no screen and shows no alert dialog.
        assertNull(shadowOf(b).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void desktopModeAndBlockImages() throws Exception {
        MainBrowser b = start();
        WebView wv = open(b, A);
        WebSettings settings = wv.getSettings();
        sheet(b, R.id.desk_nav);
        assertTrue(b.preferences.getBoolean("desktop mode", false));
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        // Every toggle reloads the page. The count is cumulative: desktop on, desktop off and
        // images blocked give 3 on the later check.
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        sheet(b, R.id.desk_nav);
        // A default of true means only a stored false passes, so a missing key would fail.
        assertFalse(b.preferences.getBoolean("desktop mode", true));
        assertFalse(settings.getUseWideViewPort());

        sheet(b, R.id.image_nav);
        assertTrue(b.preferences.getBoolean(b.getString(R.string.sp_images), false));
        assertTrue(settings.getBlockNetworkImage());
        assertFalse(settings.getLoadsImagesAutomatically());
        assertEquals(3, shadowOf(wv).getReloadInvocations());
        sheet(b, R.id.image_nav);
        assertFalse(settings.getBlockNetworkImage());
        assertTrue(settings.getLoadsImagesAutomatically());
    }

    @Test
    public void adBlockingAndDarkPages() throws Exception {
        MainBrowser b = start();
        WebView wv = open(b, A);
        sheet(b, R.id.secret_nav);
        // Ad blocking starts out on here, so the first tap stores false and the static
        // MainBrowser.adBlockEnabled follows the preference.
        assertFalse(b.preferences.getBoolean("adblocking", true));
        assertFalse(MainBrowser.adBlockEnabled);
        sheet(b, R.id.secret_nav);
        assertTrue(b.preferences.getBoolean("adblocking", false));
        assertTrue(MainBrowser.adBlockEnabled);

        sheet(b, R.id.invert_nav);
        assertTrue(b.preferences.getBoolean("dark webview", false));
        // The dark-pages item sets the current WebView's force-dark mode as well as the
        // preference.
        assertEquals(WebSettings.FORCE_DARK_ON, wv.getSettings().getForceDark());
        sheet(b, R.id.invert_nav);
        assertFalse(b.preferences.getBoolean("dark webview", true));
        assertEquals(WebSettings.FORCE_DARK_OFF, wv.getSettings().getForceDark());
    }

    @Test
    public void nightMode() throws Exception {
        MainBrowser b = start();
        click(b, R.id.ic_more_vert_white);
        // Not idled afterwards: the theme change recreates the activity, which is the framework's part.
        b.settingsMenu.findViewById(R.id.night_nav).performClick();
        // The sheet is already closed synchronously by the click, without idling.
        assertFalse(b.settingsMenu.isShowing());
        assertTrue(b.preferences.getBoolean("Dark Theme", false));
        // Switching the app to dark also stores dark pages for the WebView.
        assertTrue(b.preferences.getBoolean("dark webview", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void textSize() throws Exception {
        MainBrowser b = start();
        WebView wv = open(b, A);
        sheet(b, R.id.exit_nav);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Text size", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
        SeekBar bar = dialog.findViewById(R.id.seekBar);
        // The seek bar opens at 100 when no size has been stored yet.
        assertEquals(100, bar.getProgress());
        bar.setProgress(130);
        // The label puts the percent sign before the number.
        assertEquals("%130", ((TextView) dialog.findViewById(R.id.progress)).getText().toString());
        // The button with id button_cancel is the one that stores. It writes the value under both
        // text-size keys as a string and applies it as the WebView's text zoom.
        dialog.findViewById(R.id.button_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("130", b.preferences.getString("textsize", null));
        assertEquals("130", b.preferences.getString("sp_fontSize", null));
        assertEquals(130, wv.getSettings().getTextZoom());

        // The other button closes without storing.
        sheet(b, R.id.exit_nav);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog reopens at the stored 130, not at 100.
        assertEquals(130, ((SeekBar) dialog.findViewById(R.id.seekBar)).getProgress());
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(60);
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
        // The bar was moved to 60, but the stored value is still 130.
        assertEquals("130", b.preferences.getString("textsize", null));
    }
}
