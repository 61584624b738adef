/*
 * Robolectric test of the clear-data screen. Its four checkboxes read and write "sp_clear_*"
 * preferences, and "clear all data" starts ClearService instead of clearing anything itself. The
 * service is then run by hand after test rows and a cookie are added, so what it removes shows
 * which ticks it reads.
 */
package com.renlario.web.browser.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.widget.CheckBox;

import com.renlario.web.browser.ClearDataActivity;
import com.renlario.web.browser.R;
import com.renlario.web.browser.SettingsActivity;
import com.renlario.web.browser.backgroungTask.ClearService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.browser.db.BookmarkDbHelper;

/** Clear data, opened from Settings: the four ticks and "clear all data" through ClearService. */
@RunWith(RobolectricTestRunner.class)
public class ClearDataTest {

    // J-SET-16, J-CLR-1..4
    @Test
    public void ticksAreKeptAndClearAllClearsWhatIsTicked() {
        SettingsActivity settings = SettingsTest.openSettings(SettingsTest.startApp().get());
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(settings);
        // Storing this before the screen opens checks that the boxes start from the stored
        // preferences.
        p.edit().putBoolean("sp_clear_bookmarks", true).commit();
        settings.findViewById(R.id.clear_data_main).performClick();
        ClearDataActivity cd = Robolectric.buildActivity(ClearDataActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        assertTrue(((CheckBox) cd.findViewById(R.id.clear_bookmarks)).isChecked());
        // Each click flips a box and stores it at once: bookmarks goes from on to off, and the
        // other three go from off to on.
        cd.findViewById(R.id.clear_bookmarks).performClick();
        cd.findViewById(R.id.clear_cookies).performClick();
        cd.findViewById(R.id.clear_history).performClick();
        cd.findViewById(R.id.clear_cache).performClick();
        assertFalse(p.getBoolean("sp_clear_bookmarks", true));
        assertTrue(p.getBoolean("sp_clear_cookies", false));
        assertTrue(p.getBoolean("sp_clear_history", false));
        assertTrue(p.getBoolean("sp_clear_cache", false));

        cd.findViewById(R.id.clear_all_data).performClick();
        // The service intent is only recorded here; Robolectric does not run it.
        Intent service = shadowOf(cd).getNextStartedService();
        assertEquals(ClearService.class.getName(), service.getComponent().getClassName());

        // The rows and the cookie are added after the click, so anything removed below was removed
        // by the service itself.
        SQLiteDatabase db = new BookmarkDbHelper(cd).getWritableDatabase();
        ContentValues h = new ContentValues();
        h.put("url", "https://a.example/");
        db.insert("history", null, h);
        ContentValues b = new ContentValues();
        b.put("b_url", "https://b.example/");
        db.insert("bookmarks", null, b);
        CookieManager.getInstance().setCookie("https://a.example/", "k=v");

        // Running create and one start command does the clearing synchronously, before the checks
        // below.
        ClearService svc = Robolectric.buildService(ClearService.class, service).create().startCommand(0, 1).get();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "history"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "bookmarks")); // not ticked: kept
        assertEquals(null, CookieManager.getInstance().getCookie("https://a.example/"));
        // The service stops itself once it has finished.
        assertTrue(shadowOf(svc).isStoppedBySelf());
        db.close();

        // Back closes the screen with no target.
        cd.onBackPressed();
        assertTrue(cd.isFinishing());
        assertEquals(null, shadowOf(cd).getNextStartedActivity());
    }
}
