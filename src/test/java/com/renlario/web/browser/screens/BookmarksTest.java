/*
 * Robolectric tests drive the bookmarks screen from start to finish. open writes bookmark rows
 * straight into the database, starts the browser and waits for its star icon. It then clicks the
 * star and builds the bookmarks screen from the intent that click recorded. row forces a layout so
 * list rows exist, pick chooses an item from a row's popup menu, and stored reads the rows back
 * from the database. The static browser controller stays set after open, so a later test can pause
 * and resume the browser once the bookmarks screen has finished.
 */
package com.renlario.web.browser.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.MockActivity;
import com.renlario.web.browser.MultiApplication;
import com.renlario.web.browser.R;

import app.browser.core.main.database.DownloadDatabase;
import app.browser.model.BookmarkEntry;
import app.browser.model.HomeTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The bookmarks screen (MockActivity), opened from the star icon of the browser's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * Set by each call to open; editToHomepageStoresTileOnceAndGridShowsIt pauses and resumes it
     * to make the home grid reload.
     */
    static ActivityController<MainBrowser> browser;

    /** Stores the given bookmarks, starts the browser and opens the bookmarks screen from its star icon. */
    static MockActivity open(String... titleUrl) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        DownloadDatabase db = new DownloadDatabase(app);
        db.setWritable(true);
        for (int i = 0; i < titleUrl.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put("b_title", titleUrl[i]);
            values.put("b_url", titleUrl[i + 1]);
            db.db.insert("bookmarks", null, values);
        }
        // Closes this connection once the rows are written, before the browser opens the database
        // itself.
        db.helper.close();
        // normalTabs is static and lives across tests in the same run, so tabs left by an earlier
        // test are dropped here.
        MultiApplication.normalTabs.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        browser = Robolectric.buildActivity(MainBrowser.class, launch).setup().visible();
        // Polls up to 200 times at 50 ms each, about 10 s, sleeping and advancing the main looper.
        // If the star never appears, the click on the next line throws a NullPointerException.
        for (int i = 0; i < 200 && browser.get().findViewById(R.id.star) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        browser.get().findViewById(R.id.star).performClick();
        // Robolectric only records the started intent and does not launch it, so the screen is
        // built by hand from that intent after its target class is checked.
        Intent intent = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(MockActivity.class.getName(), intent.getComponent().getClassName());
        MockActivity activity = Robolectric.buildActivity(MockActivity.class, intent).setup().visible().get();
        // Runs the tasks the screen posted while starting, so the list and empty view are settled
        // before the tests read them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Measures the list at exactly 1000 by 2000 px and lays it out so the RecyclerView creates
     * view holders; without a layout, findViewHolderForAdapterPosition returns null. The position
     * must fall among the rows that fit.
     */
    static View row(MockActivity activity, int position) {
        RecyclerView list = activity.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the row's menu button and idles so the popup shows. It then treats the latest popup
     * window's content as a ListView of MenuItems and clicks each entry whose id matches. If no
     * entry matches, nothing is clicked.
     */
    static void pick(MockActivity activity, int position, int itemId) {
        row(activity, position).findViewById(R.id.bookmark_menu).performClick();
        ShadowLooper.idleMainLooper();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, 0);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads a fresh connection's view of the table, so the assertions check what was persisted
     * rather than what the adapter holds.
     */
    static List<BookmarkEntry> stored(Context context) {
        DownloadDatabase db = new DownloadDatabase(context);
        db.setWritable(true);
        List<BookmarkEntry> rows = db.getBookmarks();
        db.helper.close();
        return rows;
    }

    @Test
    public void listsBookmarksAndTapOpensInBrowser() throws Exception {
        MockActivity activity = open("One", "http://one.test/", "Two", "http://two.test/");
        assertEquals(2, activity.listView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.emptyView.getVisibility());

        // Position 1 is the second inserted bookmark, "Two". Tapping it hands the URL to the
        // browser with action "hist" and finishes the screen.
        row(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainBrowser.class.getName(), intent.getComponent().getClassName());
        assertEquals("hist", intent.getAction());
        assertEquals("http://two.test/", intent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyStateWithoutBookmarks() throws Exception {
        MockActivity activity = open();
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void popupEditsOpensAndDeletes() throws Exception {
        MockActivity activity = open("One", "http://one.test/", "Two", "http://two.test/");

        pick(activity, 0, R.id.edit);
        assertTrue(activity.editDialog.dialog.isShowing());
        assertEquals("One", activity.editDialog.getTitle());
        // The button with id button_cancel carries the "yes" text and is the one that confirms the
        // edit.
        assertEquals(activity.getString(R.string.yes), ((Button) activity.editDialog.dialog.findViewById(R.id.button_cancel)).getText().toString());
        activity.editDialog.titleInput.setText("Uno");
        activity.editDialog.urlInput.setText("http://uno.test/");
        activity.editDialog.dialog.findViewById(R.id.button_cancel).performClick();
        // After the edit, the edited entry sits second in the stored rows. The open_in step below
        // shows that list position 0 then holds "Two".
        List<BookmarkEntry> rows = stored(activity);
        assertEquals(2, rows.size());
        assertEquals("Uno", rows.get(1).title);
        assertEquals("http://uno.test/", rows.get(1).url);
        assertEquals(2, activity.adapter.getItemCount());

        pick(activity, 0, R.id.open_in);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.renlario.web.browser.MULTI_ACTION_VIEW", intent.getAction());
        assertEquals("http://two.test/", intent.getStringExtra(Intent.EXTRA_TEXT));

        // Each delete removes whatever row is at position 0, so two calls empty the list. The
        // screen then swaps the list for the empty view.
        pick(activity, 0, R.id.del);
        pick(activity, 0, R.id.del);
        assertEquals(0, stored(activity).size());
        assertEquals(View.GONE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void editToHomepageStoresTileOnceAndGridShowsIt() throws Exception {
        MockActivity activity = open("One", "http://one.test/");
        // Runs the edit dialog twice, ticking the toggle and confirming each time. HomeGridTest
        // counts 2 tiles after adding a single one, so a count of 2 here means the second pass
        // added no tile.
        for (int i = 0; i < 2; i++) {
            pick(activity, 0, R.id.edit);
            activity.editDialog.toggleBox.performClick();
            activity.editDialog.dialog.findViewById(R.id.button_cancel).performClick();
        }
        DownloadDatabase db = new DownloadDatabase(activity);
        db.setWritable(true);
        List<HomeTile> tiles = db.getHomeTiles();
        db.helper.close();
        assertEquals(2, tiles.size());
        assertEquals("One", tiles.get(0).title);
        assertEquals("http://one.test/", tiles.get(0).url);

        // Finishing the bookmarks screen and pausing and resuming the browser makes its home grid
        // reload, which then shows the new tile first.
        activity.finish();
        browser.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(2, browser.get().bookmarkAdapter.getItemCount());
        assertEquals("One", browser.get().bookmarkAdapter.items.get(0).title);
    }

    @Test
    public void multiSelectSelectAllAndDelete() throws Exception {
        MockActivity activity = open("One", "http://one.test/", "Two", "http://two.test/", "Three", "http://three.test/");
        // A long press starts selection with that row. From then on, a tap toggles a row instead
        // of opening it, so 0 and 2 give 2 selected and a second tap on 2 leaves 1.
        row(activity, 0).performLongClick();
        assertEquals(1, activity.adapter.getSelectedCount());
        row(activity, 2).performClick();
        assertEquals("2 selected", activity.actionMode.getTitle().toString());
        row(activity, 2).performClick();
        assertEquals(1, activity.adapter.getSelectedCount());
        // No page was opened by the taps made while selecting.
        assertNull(shadowOf(activity).getNextStartedActivity());
        View decor = activity.getWindow().getDecorView();
        // select_all selects every row when not all are selected, and clears them all when all
        // are: 1 goes to 3, then 3 goes to 0.
        decor.findViewById(R.id.select_all).performClick();
        assertEquals(3, activity.adapter.getSelectedCount());
        decor.findViewById(R.id.select_all).performClick();
        assertEquals(0, activity.adapter.getSelectedCount());

        // The popup's select item adds row 1, whose URL is the only one in selectedUrls. Deleting
        // it leaves 2 rows and closes the action mode.
        pick(activity, 1, R.id.select);
        assertEquals("[http://two.test/]", activity.selectedUrls.toString());
        decor.findViewById(R.id.delete_selected).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, stored(activity).size());
        assertEquals(2, activity.adapter.getItemCount());
        assertNull(activity.actionMode);

        // A fresh long press reopens selection. Selecting all and deleting then empties both the
        // table and the list.
        row(activity, 0).performLongClick();
        decor.findViewById(R.id.select_all).performClick();
        decor.findViewById(R.id.delete_selected).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, stored(activity).size());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }
}
