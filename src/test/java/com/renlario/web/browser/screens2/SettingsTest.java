/*
 * Robolectric tests of SettingsActivity, opened from the browser's menu sheet, plus helpers that
 * other tests reuse to start the browser and reach its screens. Settings writes each choice to the
 * default SharedPreferences and raises an integer change flag for each group. The browser reads
 * and resets those flags when it resumes. So a test clears the flags, makes its changes, then
 * pauses and resumes the browser to see them applied. waitFor drives the main looper because setup
 * work posts back to it.
 */
package com.renlario.web.browser.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;
import com.renlario.web.browser.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.browser.db.BookmarkDbHelper;

/** Settings, opened from the browser's menu sheet: switches, dialogs, links, and the browser applying the flags. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static ActivityController<MainBrowser> startApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainBrowser> c = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible();
        // One second of looper time runs the first work the browser posts at start; waitFor then
        // covers anything still pending.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // For these tests the browser counts as ready only once both the menu sheet and a current
        // tab exist.
        waitFor(() -> c.get().settingsMenu != null && c.get().currentTab != null);
        return c;
    }

    /** Idles the main looper until the condition holds (background work posts back to it). */
    static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 200 rounds of a 50 ms sleep and 50 ms of looper time, so a condition still false
        // after about ten seconds fails the assertion below.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the menu button, then the item, and returns the intent the browser sent. */
    static Intent fromMenu(MainBrowser browser, int item) {
        // The item belongs to the menu sheet, so the sheet is opened first.
        browser.findViewById(R.id.ic_more_vert_white).performClick();
        browser.settingsMenu.findViewById(item).performClick();
        // Returns null if the tap started no activity.
        return shadowOf(browser).getNextStartedActivity();
    }

    static SettingsActivity openSettings(MainBrowser browser) {
        Intent intent = fromMenu(browser, R.id.settings_nav);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Settings finishes setting itself up through posted work, so the looper runs before
        // initialized is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(s.initialized);
        return s;
    }

    static void clearFlags(SharedPreferences p) {
        // All six counters are set to zero so that a later check for 1 counts only this test's
        // change.
        p.edit().putInt("general_change", 0).putInt("tool_changes", 0).putInt("push_changes", 0)
                .putInt("ad_changes", 0).putInt("theme_changes", 0).putInt("tabs_change", 0).commit();
    }

    // J-SET-1..5, 7..13, 18, J-MB-29
    @Test
    public void switchesStorePrefsAndTheBrowserAppliesThemOnReturn() {
        ActivityController<MainBrowser> c = startApp();
        MainBrowser browser = c.get();
        SettingsActivity s = openSettings(browser);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(s);
        assertEquals("1.3.8", ((TextView) s.findViewById(R.id.version)).getText().toString());
        clearFlags(p);

        for (int id : new int[]{R.id.java, R.id.cookies, R.id.multi, R.id.hide_toolbar, R.id.secret,
                R.id.location, R.id.downloder, R.id.ssl, R.id.adblocker, R.id.do_not_track}) {
            s.findViewById(id).performClick();
        }
        // Each default passed to getBoolean is the opposite of the expected value, so a check
        // cannot pass on a missing key.
        assertFalse(p.getBoolean(s.getString(R.string.sp_javascript), true));
        assertFalse(p.getBoolean(s.getString(R.string.sp_cookies), true));
        assertTrue(p.getBoolean("multi_wind", false));
        assertFalse(p.getBoolean("hide toolbar", true));
        assertFalse(p.getBoolean("adblocking", true));
        // The ad-block switch also sets the static MainBrowser field at once, not only the
        // preference.
        assertFalse(MainBrowser.adBlockEnabled);
        assertFalse(p.getBoolean(s.getString(R.string.sp_location), true));
        assertTrue(p.getBoolean("push", false));
        assertTrue(p.getBoolean("ssl", false));
        assertTrue(p.getBoolean("adblock_key", false));
        assertFalse(p.getBoolean("doNotTrack", true));
        assertFalse(MainBrowser.doNotTrackEnabled);
        for (String flag : new String[]{"general_change", "tool_changes", "push_changes", "ad_changes"}) {
            // Four change flags are raised, one for each group, and each is set to 1.
            assertEquals(flag, 1, p.getInt(flag, 0));
        }

        // Back: Settings closes; the browser, resumed, applies each flag once.
        s.onBackPressed();
        assertTrue(s.isFinishing());
        // Closing Settings does not reach the web view; the browser still runs JavaScript until it
        // resumes.
        assertTrue(browser.currentTab.webView.getSettings().getJavaScriptEnabled());
        // On resume the browser applies the general, toolbar and push flags and resets each one to
        // 0; ad_changes is not checked here.
        c.pause().resume();
        assertFalse(browser.currentTab.webView.getSettings().getJavaScriptEnabled());
        assertTrue(browser.pushEnabled);
        for (String flag : new String[]{"general_change", "tool_changes", "push_changes"}) {
            assertEquals(flag, 0, p.getInt(flag, 1));
        }

        // Follow system theme: stored, flagged, and Settings closes.
        SettingsActivity s2 = openSettings(browser);
        // Follow-system writes its preference, raises theme_changes and closes Settings at once,
        // unlike the other switches.
        s2.findViewById(R.id.follow_system).performClick();
        assertFalse(p.getBoolean("follow_system", true));
        assertEquals(1, p.getInt("theme_changes", 0));
        assertTrue(s2.isFinishing());
    }

    // J-SET-6
    @Test
    public void restoreTabsOffAsksBeforeClearingSavedTabs() {
        MainBrowser browser = startApp().get();
        SettingsActivity s = openSettings(browser);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(s);
        clearFlags(p);
        SQLiteDatabase db = new BookmarkDbHelper(s).getWritableDatabase();
        // One saved-tab row gives the clearing step something to remove.
        db.execSQL("INSERT INTO saveRestoreTab (urlTab) VALUES (7)");
        int saved = count(db);

        // Turning restore on asks nothing and raises tabs_change.
        s.restoreTabsSwitch.performClick(); // on
        assertTrue(p.getBoolean("restore_tabs", false));
        assertEquals(1, p.getInt("tabs_change", 0));

        s.restoreTabsSwitch.performClick(); // off: asks
        assertTrue(s.clearTabsDialog.dialog.isShowing());
        assertEquals("Clear tabs restoration data?", s.clearTabsDialog.titleView.getText().toString());
        // okButton is the Cancel control here: the switch and the preference go back on, and the
        // saved rows stay.
        s.clearTabsDialog.okButton.performClick(); // "Cancel": the switch goes back on
        assertTrue(s.restoreTabsSwitch.isChecked());
        assertTrue(p.getBoolean("restore_tabs", false));
        assertEquals(saved, count(db));

        s.restoreTabsSwitch.performClick(); // off again, answer "Clear"
        assertEquals("Clear", s.clearTabsDialog.cancelButton.getText().toString());
        // cancelButton is the Clear control, which turns restore off and empties the table.
        s.clearTabsDialog.cancelButton.performClick();
        assertFalse(p.getBoolean("restore_tabs", true));
        assertEquals(0, count(db));

        // Leaving the screen with the question unanswered keeps restoring on.
        s.restoreTabsSwitch.performClick();
        s.restoreTabsSwitch.performClick();
        assertTrue(s.clearTabsDialog.dialog.isShowing());
        // Pausing with the question open dismisses it, and the preference stays true because no
        // answer was given.
        s.onPause();
        assertFalse(s.clearTabsDialog.dialog.isShowing());
        assertTrue(p.getBoolean("restore_tabs", false));
        db.close();
    }

    static int count(SQLiteDatabase db) {
        // COUNT(*) returns exactly one row, so the result of moveToFirst is not checked.
        android.database.Cursor cur = db.rawQuery("SELECT COUNT(*) FROM saveRestoreTab", null);
        cur.moveToFirst();
        int n = cur.getInt(0);
        cur.close();
        return n;
    }

    // J-SET-14, J-SET-15 (+ the brightness clamp rule)
    @Test
    public void filterListAndBrightnessDialogs() {
        MainBrowser browser = startApp().get();
        SettingsActivity s = openSettings(browser);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(s);
        clearFlags(p);

        // Ad-block filters: 16 lists, the default one ticked; picking one stores it and closes.
        s.findViewById(R.id.ad_blocking_filters).performClick();
        ListView list = s.filterDialog.findViewById(R.id.ad_blocking_filter_listView);
        // Sixteen filter sources are listed, and row 0 starts ticked.
        assertEquals(16, list.getAdapter().getCount());
        RadioButton first = s.filterAdapter.getView(0, null, list).findViewById(R.id.filterRadioButton);
        assertTrue(first.isChecked());
        RadioButton porn = s.filterAdapter.getView(3, null, list).findViewById(R.id.filterRadioButton);
        // The two leading spaces are part of the label text.
        assertEquals("  Porn", porn.getText().toString());
        porn.performClick();
        // The chosen source's url is stored under "ab_hosts", and the dialog closes.
        assertEquals(s.filterSources.get(3).url, p.getString("ab_hosts", null));
        assertFalse(s.filterDialog.isShowing());
        // The ad_changes flag is raised by posted work, so the looper must run before the flag is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, p.getInt("ad_changes", 0));

        // Brightness: the seek bar stores "pro" and "dim" (never below 0.2); the screen dims only in the dark theme.
        s.findViewById(R.id.brightness).performClick();
        AlertDialog dim = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar bar = dim.findViewById(R.id.seekBar);
        TextView label = dim.findViewById(R.id.progress);
        assertEquals("%100", label.getText().toString());
        bar.setProgress(128);
        // Progress 128 stores "pro" as 128 and "dim" as 128/255, about 0.502, and the label shows
        // %50.
        assertEquals(128, p.getInt("pro", 0));
        assertEquals(128 / 255f, p.getFloat("dim", 0), 1e-4);
        assertEquals("%50", label.getText().toString());
        // With "Dark Theme" off, the window alpha stays at 1 whatever "dim" holds.
        assertEquals(1f, s.getWindow().getAttributes().alpha, 0);
        p.edit().putBoolean("Dark Theme", true).commit();
        bar.setProgress(10);
        // Progress 10 gives 10/255, about 0.039, which is below the 0.2 floor. So "dim" is stored
        // as 0.2 and "pro" as 51, which is 0.2 × 255. The label reads %20, and with the dark theme
        // now on the window alpha becomes 0.2.
        assertEquals(51, p.getInt("pro", 0));
        assertEquals(0.2f, p.getFloat("dim", 0), 1e-4);
        assertEquals("%20", label.getText().toString());
        assertEquals(0.2f, s.getWindow().getAttributes().alpha, 1e-4);
    }
}
