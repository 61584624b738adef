/*
 * Robolectric tests that drive the offline-pages screen against real files. pages() writes
 * archives into the app's external documents folder, and startBrowser() and open() build
 * MainBrowser and OfflineActivity. deliver() hands an intent started by the offline screen to the
 * running browser. Each test writes its files before opening the screen, because the list is
 * filled when the activity is set up. Opening a page travels as an intent from OfflineActivity to
 * MainBrowser, which then loads a file URL in a tab.
 */
package com.renlario.web.browser.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.OfflineActivity;
import com.renlario.web.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Offline pages: .mht files of the folder the page menu saves into, listed by OfflineActivity. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The folder PageMenuActionListener saves web archives into, with the given pages, newest first. */
    static File[] pages(String... names) throws Exception {
        // Every file goes into the one documents folder the offline list reads; the first test
        // shows that a .txt file here is not listed.
        File dir = app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(dir, names[i]);
            // The content is a single MIME header line, and no test checks how it is parsed.
            Files.write(files[i].toPath(), "MIME-Version: 1.0".getBytes());
            // Timestamps step back one minute per index, so the first name is the newest: index 0
            // gets 1,000,000,000,000 ms and index 1 gets 999,999,940,000 ms, which puts names[0]
            // at list position 0.
            files[i].setLastModified(1_000_000_000_000L - i * 60_000L);
        }
        return files;
    }

    static ActivityController<MainBrowser> startBrowser() throws Exception {
        // The tab lists are static, so tabs left by an earlier browser would otherwise count
        // toward the private-tab size checked later.
        MultiApplication.normalTabs.clear();
        MultiApplication.privateTabs.clear();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<MainBrowser> controller = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible();
        // Polls up to 200 times at 50 ms, about ten seconds, running main-looper work until the
        // tab and the menu sheet exist; it returns without failing if they never appear.
        for (int i = 0; i < 200 && (controller.get().currentTab == null || controller.get().settingsMenu == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return controller;
    }

    /** Hands an intent the offline screen sent to the running browser (singleTask). */
    static void deliver(ActivityController<MainBrowser> browser, Intent intent) {
        // Pausing before newIntent and resuming after matches how a running activity receives a
        // new intent; the idle then runs whatever the browser posted while handling it.
        browser.pause().newIntent(intent).resume();
        ShadowLooper.idleMainLooper();
    }

    static OfflineActivity open() {
        return Robolectric.buildActivity(OfflineActivity.class, new Intent(app(), OfflineActivity.class)).setup().visible().get();
    }

    static void longPress(OfflineActivity activity, int position) {
        ListView list = activity.listView;
        // Calls the listener directly with no row view and with the position as the id, so the
        // options dialog must open from the position alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        assertTrue(activity.optionsDialog.isShowing());
    }

    @Test
    public void openedFromSettingsSheetTapLoadsPageInTab() throws Exception {
        File[] files = pages("Saved page.mht", "notes.txt");
        ActivityController<MainBrowser> browser = startBrowser();
        browser.get().findViewById(R.id.ic_more_vert_white).performClick();
        browser.get().settingsMenu.findViewById(R.id.offline_nav).performClick();
        Intent intent = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), intent.getComponent().getClassName());
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class, intent).setup().visible().get();
        // Two files were written, but only the .mht one appears, as the single row.
        assertEquals(1, activity.adapter.getCount());
        assertEquals("Saved page.mht", activity.adapter.getItem(0).fileName);
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // Tapping a row starts an intent with action "hist" and finishes the screen; the screen
        // does not load the page itself.
        activity.listView.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("hist", open.getAction());
        assertTrue(activity.isFinishing());
        deliver(browser, open);
        // The browser turns the delivered intent into a load of the file URL built from the path.
        assertEquals("file://" + files[0].getPath(), shadowOf(browser.get().currentTab.webView).getLastLoadedUrl());
    }

    @Test
    public void longPressOpensInNormalOrPrivateTab() throws Exception {
        File[] files = pages("A.mht", "B.mht");
        OfflineActivity activity = open();
        // Position 1 is B.mht, the older file, so the intent carries files[1].
        longPress(activity, 1);
        activity.optionsDialog.findViewById(R.id.open_online).performClick();
        Intent normal = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renlario.web.browser.MULTI_ACTION_VIEW", normal.getAction());
        assertEquals("file://" + files[1].getPath(), normal.getStringExtra(Intent.EXTRA_TEXT));
        // The default passed here is true, so the check passes only if opening in a normal tab
        // wrote "Private_br" as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("Private_br", true));
        assertTrue(activity.isFinishing());

        // The browser starts only now, so the first intent was checked with no browser running to
        // receive it.
        ActivityController<MainBrowser> browser = startBrowser();
        activity = open();
        longPress(activity, 0);
        activity.optionsDialog.findViewById(R.id.open_private).performClick();
        Intent secret = shadowOf(activity).getNextStartedActivity();
        // Opening privately sets the same preference to true before the intent is delivered.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("Private_br", false));
        deliver(browser, secret);
        // Exactly one private tab exists after delivery, which holds because startBrowser cleared
        // the static lists.
        assertEquals(1, MultiApplication.privateTabs.size());
        assertEquals("file://" + files[0].getPath(), shadowOf(MultiApplication.privateTabs.get(0).webView).getLastLoadedUrl());
    }

    @Test
    public void deleteOneThenClearAllThenEmpty() throws Exception {
        File[] files = pages("A.mht", "B.mht", "C.mht");
        OfflineActivity activity = open();
        // Position 0 is A.mht, the newest file, so deleting it leaves B and C.
        longPress(activity, 0);
        activity.optionsDialog.findViewById(R.id.delete_page).performClick();
        assertFalse(files[0].exists());
        assertEquals(2, activity.adapter.getCount());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.optionsDialog.isShowing());

        activity.fab.performClick();
        // Here button_ok is the control labelled Cancel, so nothing is removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick(); // "Cancel"
        assertTrue(files[1].exists());
        activity.fab.performClick();
        // button_cancel is the confirming control, and it deletes both remaining files.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick(); // "Yes"
        assertFalse(files[1].exists());
        assertFalse(files[2].exists());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());

        // A new screen over the now-empty folder also starts empty, so the empty state comes from
        // the folder and not from the earlier screen.
        activity = open();
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
        assertEquals(View.GONE, activity.listView.getVisibility());
    }
}
